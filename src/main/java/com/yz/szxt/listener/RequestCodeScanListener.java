package com.yz.szxt.listener;

/**
 * 扫码结果回调
 */
public interface RequestCodeScanListener {
    /**
     *
     * @param result 扫描结果
     */
    void onResult(String result);
}
