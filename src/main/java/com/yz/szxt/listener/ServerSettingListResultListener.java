package com.yz.szxt.listener;

/**
 * Status code and message only; the list itself is not passed back here.
 */
public interface ServerSettingListResultListener {
    /**
     * 结果返回回调
     * @param code      状态
     * @param message   提示信息
     */
    void onResult(int code, String message);
}
