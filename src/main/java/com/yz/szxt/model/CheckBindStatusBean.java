/*
 * Serializable result of an access status check: a message, a status, several flags about device
 * validation, message authentication, data clearing and login validity, an encrypted phone and a
 * user mobile. Every flag is a String rather than a boolean, so callers compare text values.
 * Fields are public with matching getters and setters, and toString prints all nine.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 判断应用访问状态返回
 */
public class CheckBindStatusBean implements Serializable {
    /**
     * Stream version id; changing it breaks reading results serialized earlier.
     */
    public static final long serialVersionUID = 8573027107556661619L;

    public String message;
    public String status;
    public String equipmentValidation;
    public String encryptedPhone;
    public String messageAuthentication;
    public String clearData;
    public String haveVerifiedEquipment;
    public String isValidLogin;
    /**
     * Typed as Object, unlike the other fields, so it holds whatever value is assigned, such as a
     * String, a number or null; callers must check the runtime type before casting.
     */
    public Object userMobile;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEquipmentValidation() {
        return equipmentValidation;
    }

    public void setEquipmentValidation(String equipmentValidation) {
        this.equipmentValidation = equipmentValidation;
    }

    public String getEncryptedPhone() {
        return encryptedPhone;
    }

    public void setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
    }

    public String getMessageAuthentication() {
        return messageAuthentication;
    }

    public void setMessageAuthentication(String messageAuthentication) {
        this.messageAuthentication = messageAuthentication;
    }

    public String getClearData() {
        return clearData;
    }

    public void setClearData(String clearData) {
        this.clearData = clearData;
    }

    public String getHaveVerifiedEquipment() {
        return haveVerifiedEquipment;
    }

    public void setHaveVerifiedEquipment(String haveVerifiedEquipment) {
        this.haveVerifiedEquipment = haveVerifiedEquipment;
    }

    public String getIsValidLogin() {
        return isValidLogin;
    }

    public void setIsValidLogin(String isValidLogin) {
        this.isValidLogin = isValidLogin;
    }

    public Object getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(Object userMobile) {
        this.userMobile = userMobile;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration; userMobile goes through its
        // own toString without quotes and shows null when unset.
        return "CheckBindStatusBean{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", userMobile=" + userMobile +
                ", messageAuthentication='" + messageAuthentication + '\'' +
                ", equipmentValidation='" + equipmentValidation + '\'' +
                ", encryptedPhone='" + encryptedPhone + '\'' +
                ", haveVerifiedEquipment='" + haveVerifiedEquipment + '\'' +
                ", isValidLogin='" + isValidLogin + '\'' +
                ", clearData='" + clearData + '\'' +
                '}';
    }
}
