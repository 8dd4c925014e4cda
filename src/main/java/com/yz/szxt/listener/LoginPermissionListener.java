/*
 * Single-method callback fired only when login permission checking succeeds.
 */
package com.yz.szxt.listener;

public interface LoginPermissionListener {

    /**
     * 验证成功
     */
    void onSuccess();
}
