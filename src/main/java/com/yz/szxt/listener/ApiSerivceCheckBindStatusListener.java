package com.yz.szxt.listener;

/**
 * Result callback carrying only a status code and a message, with no data payload.
 */
public interface ApiSerivceCheckBindStatusListener {

    /**
     *
     * @param code      状态
     * @param message   提示信息
     */
    void onResult(int code, String message);
}
