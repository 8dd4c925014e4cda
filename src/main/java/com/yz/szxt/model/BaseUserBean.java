/*
 * Serializable user record: identity, department and position links, contact details, picture
 * addresses and several flag and identifier values. Every instance field is public and also has a
 * plain getter and setter, so reading or writing a field directly has the same effect as the
 * accessor. Every instance field is a String, including Sort and UserMobileIsHide, so any numeric
 * or yes/no meaning is left to callers. toString joins all twenty fields into one line.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 用户数据
 */
public class BaseUserBean implements Serializable {
    /**
     * Stream version id; a different value makes earlier serialized users unreadable with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -4266435484777463858L;
    //用户ID
    public String UserID;
    //用户姓名
    public String UserName;
    //所属部门ID
    public String DeptId;
    //所属部门名称
    public String DeptName;
    //职务名称
    public String PosiName;
    //图片地址
    public String PicUrl;
    //中等图片地址
    public String MidPicUrl;
    //手机号码
    public String UserMobile;
    public String DeptFlag;
    //所属职务ID
    public String PositionId;
    //公司电话
    public String CompanyPhone;
    //排序
    public String Sort;
    //用户邮箱
    public String UserEmail;
    //用户手机是否隐藏
    public String UserMobileIsHide;
    //用户账号
    public String UserAccounts;
    //记录标识
    public String CommRecordIdenty;
    //用户备注信息
    public String UserRemark;
    //用户性别
    public String UserSex;
    /**
     * Held apart from CommRecordIdenty with its own accessor pair; neither value is derived from
     * the other here.
     */
    public String udCommRecordIdenty;
    /**
     * Same name and String type as commOrgLevel in BaseDepartmentBean, but nothing here links the
     * two records.
     */
    public String commOrgLevel;

    public String getCommOrgLevel() {
        return commOrgLevel;
    }

    public void setCommOrgLevel(String commOrgLevel) {
        this.commOrgLevel = commOrgLevel;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Spelled DeptId here while the department record uses DeptID, so code matching the two must
     * call each class's own accessor.
     */
    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String DeptId) {
        this.DeptId = DeptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getPosiName() {
        return PosiName;
    }

    public void setPosiName(String PosiName) {
        this.PosiName = PosiName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getMidPicUrl() {
        return MidPicUrl;
    }

    public void setMidPicUrl(String MidPicUrl) {
        this.MidPicUrl = MidPicUrl;
    }

    /**
     * Kept beside UserMobileIsHide, but nothing here applies that flag, so this returns the stored
     * number whatever the flag holds.
     */
    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    public String getDeptFlag() {
        return DeptFlag;
    }

    public void setDeptFlag(String DeptFlag) {
        this.DeptFlag = DeptFlag;
    }

    public String getPositionId() {
        return PositionId;
    }

    public void setPositionId(String PositionId) {
        this.PositionId = PositionId;
    }

    public String getCompanyPhone() {
        return CompanyPhone;
    }

    public void setCompanyPhone(String CompanyPhone) {
        this.CompanyPhone = CompanyPhone;
    }

    public String getSort() {
        return Sort;
    }

    /**
     * Sort is text, so comparing two values as Strings orders "10" before "9"; numeric order needs
     * parsing first.
     */
    public void setSort(String sort) {
        Sort = sort;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    /**
     * The hide flag is a String, so its meaning depends on the values callers store; no conversion
     * happens here.
     */
    public String getUserMobileIsHide() {
        return UserMobileIsHide;
    }

    public void setUserMobileIsHide(String userMobileIsHide) {
        UserMobileIsHide = userMobileIsHide;
    }

    public String getUserAccounts() {
        return UserAccounts;
    }

    public void setUserAccounts(String userAccounts) {
        UserAccounts = userAccounts;
    }

    public String getCommRecordIdenty() {
        return CommRecordIdenty;
    }

    public void setCommRecordIdenty(String commRecordIdenty) {
        CommRecordIdenty = commRecordIdenty;
    }

    public String getUserRemark() {
        return UserRemark;
    }

    public void setUserRemark(String userRemark) {
        UserRemark = userRemark;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public String getUdCommRecordIdenty() {
        return udCommRecordIdenty;
    }

    public void setUdCommRecordIdenty(String udCommRecordIdenty) {
        this.udCommRecordIdenty = udCommRecordIdenty;
    }

    @Override
    public String toString() {
        // Includes UserMobile and UserEmail, so logging this object writes those values in full.
        return "UserBean{" +
                "UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", DeptId='" + DeptId + '\'' +
                ", DeptName='" + DeptName + '\'' +
                ", PosiName='" + PosiName + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", MidPicUrl='" + MidPicUrl + '\'' +
                ", UserMobile='" + UserMobile + '\'' +
                ", DeptFlag='" + DeptFlag + '\'' +
                ", PositionId='" + PositionId + '\'' +
                ", CompanyPhone='" + CompanyPhone + '\'' +
                ", Sort='" + Sort + '\'' +
                ", UserEmail='" + UserEmail + '\'' +
                ", UserMobileIsHide='" + UserMobileIsHide + '\'' +
                ", UserAccounts='" + UserAccounts + '\'' +
                ", CommRecordIdenty='" + CommRecordIdenty + '\'' +
                ", UserRemark='" + UserRemark + '\'' +
                ", UserSex='" + UserSex + '\'' +
                ", udCommRecordIdenty='" + udCommRecordIdenty + '\'' +
                ", commOrgLevel='" + commOrgLevel + '\'' +
                '}';
    }

}
