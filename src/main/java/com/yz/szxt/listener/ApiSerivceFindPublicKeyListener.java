package com.yz.szxt.listener;

/**
 * Reports the status, the message and the name of the matching address in one call.
 */
public interface ApiSerivceFindPublicKeyListener {

    /**
     *
     * @param code              状态
     * @param message           提示信息
     * @param matchAddressName  匹配地址的名称
     */
    void onResult(int code, String message, String matchAddressName);
}
