package com.yz.szxt.listener;

import com.yz.szxt.model.MessageListBean;

import java.util.List;

/**
 * Returns the message list with a status code and message in one callback.
 */
public interface ApiSerivceGetMessListListener {
    /**
     *
     * @param code  状态
     * @param message  提示信息
     * @param messageListBeans  消息列表集合
     */
    void onResult(int code, String message, List<MessageListBean> messageListBeans);
}
