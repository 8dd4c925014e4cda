package com.yz.szxt.listener;

/**
 * Progress arrives as an int percent, whereas download progress is reported as a float.
 */
public interface UnZipCompleteListener {

    /**
     *
     * @param code      解压结果
     * @param message   提示信息
     */
    void onComplete(int code, String message);

    /**
     *
     * @param percent   进度百分比
     */
    void onProgress(int percent);
}
