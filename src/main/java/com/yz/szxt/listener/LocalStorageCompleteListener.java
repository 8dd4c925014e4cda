/*
 * Callback with no arguments, fired once local storage has finished.
 */
package com.yz.szxt.listener;

public interface LocalStorageCompleteListener {
    /**
     * 本地化存储完成后的回调
     */
    void onComplete();
}
