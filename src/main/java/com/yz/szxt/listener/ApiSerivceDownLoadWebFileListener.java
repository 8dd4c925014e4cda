package com.yz.szxt.listener;

import okhttp3.Call;

/**
 * Download callback giving float progress, a final status with error text, and the call
 * handle.
 */
public interface ApiSerivceDownLoadWebFileListener {

    /**
     *
     * @param percent 下载进度
     */
    void onProgress(float percent);

    /**
     *
     * @param code      下载状态
     * @param ex        下载失败的异常原因
     */
    void onDownStatus(int code, String ex);

    /**
     *
     * @param downloadCall 返回下载的请求
     */
    void call(Call downloadCall);
}
