package com.yz.szxt.listener;

import com.yz.szxt.model.WebItemBean;

import java.util.List;

/**
 * Returns the WebItemBean module list with the status code and message in one callback.
 */
public interface ApiSerivceGetModulesListener {
    /**
     *
     * @param code          状态
     * @param message       提示信息
     * @param webItemBeans  <code>WebItemBean</code>列表
     */
    void onResult(int code, String message, List<WebItemBean> webItemBeans);
}
