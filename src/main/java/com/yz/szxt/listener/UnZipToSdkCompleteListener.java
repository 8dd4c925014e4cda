package com.yz.szxt.listener;

/**
 * Completion only, with code and message; unlike UnZipCompleteListener, it has no progress
 * callback.
 */
public interface UnZipToSdkCompleteListener {

    /**
     *
     * @param code      解压结果
     * @param message   提示信息
     */
    void onComplete(int code, String message);
}
