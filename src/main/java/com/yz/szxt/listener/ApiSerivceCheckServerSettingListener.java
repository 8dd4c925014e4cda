package com.yz.szxt.listener;

/**
 * Same shape as the bind-status callback: a status code and a message only.
 */
public interface ApiSerivceCheckServerSettingListener {

    /**
     *
     * @param code      状态
     * @param message   提示信息
     */
    void onResult(int code, String message);
}
