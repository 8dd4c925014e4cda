package com.yz.szxt.listener;

import com.yz.szxt.model.GetModulesUnReadCountItemBean;

import java.util.List;

/**
 * Returns the unread-count items as one list, together with the status code and message.
 */
public interface ApiSerivceGetModulesUnReadCountListener {

    /**
     *
     * @param code                              状态
     * @param message                           提示信息
     * @param modulesUnReadCountItemBeans       消息未读列表集合
     */
    void onResult(int code, String message, List<GetModulesUnReadCountItemBean> modulesUnReadCountItemBeans);
}
