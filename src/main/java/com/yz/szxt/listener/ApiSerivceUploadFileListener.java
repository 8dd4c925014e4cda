package com.yz.szxt.listener;

import com.yz.szxt.model.UploadFileBean;

/**
 * Same shape as the block-upload callback: the request's id, then the status code.
 */
public interface ApiSerivceUploadFileListener {

    /**
     *
     * @param requestId         请求标识
     * @param code              调用状态结果
     * @param message           提示信息
     * @param uploadFileBean    <code>UploadFileBean</code>数据
     */
    void onResult(int requestId, int code, String message, UploadFileBean uploadFileBean);
}
