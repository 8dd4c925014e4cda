/*
 * No-argument callback asking the implementer to refresh a parent page.
 */
package com.yz.szxt.listener;

public interface RefreshParentPageListener {
    /**
     * 刷新父窗体监听
     */
    void onResult();
}
