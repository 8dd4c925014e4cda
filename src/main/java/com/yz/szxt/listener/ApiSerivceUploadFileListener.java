package com.yz.szxt.listener;

import com.yz.szxt.model.UploadFileBean;

/**
 * Same shape as the block-upload callback, but the second int is an id.
 */
public interface ApiSerivceUploadFileListener {

    /**
     *
     * @param code              调用状态结果
     * @param id                id
     * @param message           提示信息
     * @param uploadFileBean    <code>UploadFileBean</code>数据
     */
    void onResult(int code, int id, String message, UploadFileBean uploadFileBean);
}
