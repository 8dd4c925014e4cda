package com.yz.szxt.listener;

import com.yz.szxt.model.UploadFileForBlockBean;

/**
 * The request's id comes before the status code; the result is an UploadFileForBlockBean.
 */
public interface ApiSerivceUploadFileForBlockListener {

    /**
     *
     * @param requestId         请求标识
     * @param code              调用状态结果
     * @param message           提示信息
     * @param uploadFileBean    <code>UploadFileForBlockBean</code>数据
     */
    void onResult(int requestId, int code, String message, UploadFileForBlockBean uploadFileBean);
}
