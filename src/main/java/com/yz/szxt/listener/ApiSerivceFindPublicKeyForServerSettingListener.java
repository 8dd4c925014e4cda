package com.yz.szxt.listener;

/**
 * Same signature as ApiSerivceFindPublicKeyListener; the third argument names the matched address.
 */
public interface ApiSerivceFindPublicKeyForServerSettingListener {
    /**
     *
     * @param code              状态
     * @param message           提示信息
     * @param matchAddressName  匹配地址的名称
     */
    void onResult(int code, String message, String matchAddressName);
}
