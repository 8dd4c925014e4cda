package com.yz.szxt.listener;

/**
 * 下载文件回调结果处理
 */
public interface DownLoadFileListener {

    /**
     *
     * @param code 错误码
     * @param message 提示信息
     * @param filePath 完整的文件路径
     */
    void onResult(int code, String message, String filePath);
}
