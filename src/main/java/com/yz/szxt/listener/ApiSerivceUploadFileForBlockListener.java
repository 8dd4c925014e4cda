package com.yz.szxt.listener;

import com.yz.szxt.model.UploadFileForBlockBean;

/**
 * An extra int, machine, sits between code and message; the result is an UploadFileForBlockBean.
 */
public interface ApiSerivceUploadFileForBlockListener {

    /**
     *
     * @param code              调用状态结果
     * @param machine
     * @param message           提示信息
     * @param uploadFileBean    <code>UploadFileForBlockBean</code>数据
     */
    void onResult(int code, int machine, String message, UploadFileForBlockBean uploadFileBean);
}
