package com.yz.szxt.listener;

/**
 * Only a status code and message come back; no token value is passed here.
 */
public interface ApiSerivceGetTokenListener {

    /**
     *
     * @param code      状态
     * @param message   提示信息
     */
    void onResult(int code, String message);
}
