package com.yz.szxt.listener;

import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.UserBean;

import java.util.List;

/**
 * Delivers users and departments together in one result, alongside the status code and message.
 */
public interface ApiSerivceGetDepartAndUserDatasListener {
    /**
     *
     * @param code          状态
     * @param message       提示信息
     * @param userBeanList  <code>UserBean</code>列表
     * @param deptList      部门列表
     */
    void onResult(int code, String message, List<UserBean> userBeanList, List<DepartmentBean> deptList);
}
