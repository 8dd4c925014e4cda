package com.yz.szxt.listener;

import com.yz.szxt.model.QueryByUser;

/**
 * Returns the QueryByUser data with the status code and message in one callback.
 */
public interface ApiSerivceGetUserInfoListener {
    /**
     *
     * @param code              状态
     * @param message           提示信息
     * @param queryByUserBean   QueryByUser数据
     */
    void onResult(int code, String message, QueryByUser queryByUserBean);
}
