package com.yz.szxt.listener;

import com.yz.szxt.model.GetMessageInfoBean;

/**
 * Returns a single GetMessageInfoBean detail object with the status code and message.
 */
public interface ApiSerivceGetMsgInfoListener {

    /**
     *
     * @param code                  状态
     * @param message               提示信息
     * @param getMessageInfoBean    消息详情数据
     */
    void onResult(int code, String message, GetMessageInfoBean getMessageInfoBean);
}
