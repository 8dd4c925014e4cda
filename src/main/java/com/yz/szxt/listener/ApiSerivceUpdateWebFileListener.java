package com.yz.szxt.listener;

import com.yz.szxt.model.UploadWebFileBean;

/**
 * Returns the uploaded file's details as an UploadWebFileBean, with the error code and message.
 */
public interface ApiSerivceUpdateWebFileListener {

    /**
     *
     * @param code                      错误码
     * @param message                   提示信息
     * @param uploadWebFileBean         返回的文件信息
     */
    void onResult(int code, String message, UploadWebFileBean uploadWebFileBean);
}
