/*
 * Serializable set of four string inputs for the access status check, namely client type, device
 * name, user account and device number, all set at construction and changeable later through
 * setters.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 判断应用访问状态传入参数
 */
public class CheckBindStatusParams implements Serializable {
    public static final long serialVersionUID = 2653421609718202427L;

    //客户端类型
    public String mobileType;
    //移动设备名称
    public String mobileName;
    //用户账号
    public String userAccounts;
    //设备号
    public String mobileNo;

    /**
     * All four parameters are Strings, so arguments passed in the wrong order still compile; the
     * order is type, name, account, device number, and no no-argument constructor exists.
     */
    public CheckBindStatusParams(String mobileType, String mobileName, String userAccounts, String mobileNo) {
        this.mobileType = mobileType;
        this.mobileName = mobileName;
        this.userAccounts = userAccounts;
        this.mobileNo = mobileNo;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getUserAccounts() {
        return userAccounts;
    }

    public void setUserAccounts(String userAccounts) {
        this.userAccounts = userAccounts;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public String toString() {
        return "CheckBindStatusParams{" +
                "mobileType='" + mobileType + '\'' +
                ", mobileName='" + mobileName + '\'' +
                ", userAccounts='" + userAccounts + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                '}';
    }
}
