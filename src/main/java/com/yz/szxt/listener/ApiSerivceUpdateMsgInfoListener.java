package com.yz.szxt.listener;

/**
 * The second argument carries the prompt text, though it is named fullMessage rather than message.
 */
public interface ApiSerivceUpdateMsgInfoListener {

    /**
     *
     * @param code          状态
     * @param fullMessage   提示信息
     */
    void onResult(int code, String fullMessage);
}
