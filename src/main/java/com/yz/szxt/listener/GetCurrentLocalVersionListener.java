package com.yz.szxt.listener;

/**
 * 获取当前本地版本号的结果接口
 */
public interface GetCurrentLocalVersionListener {
    /**
     * 回调
     *
     * @param currentLocalVersion 本地的版本号
     */
    void onResult(String currentLocalVersion);
}
