/*
 * Serializable user record with four strings named appDepM, appUAC, appUID and appUNM, a headPhoto
 * string, a changeValue string and a nested PasswordPolicyDtoBean. Fields are public, each with a
 * getter and setter. Neither class declares a constructor or toString, so instances start with
 * every field null and print only as class name and hash code. The nested bean only carries policy
 * values; nothing here checks a password against them.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class QueryByUser implements Serializable {
    public static final long serialVersionUID = 1357988621568428805L;
    /**
     * Null until set, so callers must check it before reading any policy field.
     */
    public PasswordPolicyDtoBean passwordPolicyDto;
    public String appDepM;
    public String appUAC;
    public String appUID;
    public String appUNM;
    public String headPhoto;
    public String changeValue;

    public String getAppDepM() {
        return appDepM;
    }

    public String getAppUAC() {
        return appUAC;
    }

    public String getAppUID() {
        return appUID;
    }

    public String getAppUNM() {
        return appUNM;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public PasswordPolicyDtoBean getPasswordPolicyDto() {
        return passwordPolicyDto;
    }

    public void setAppDepM(String appDepM) {
        this.appDepM = appDepM;
    }

    public void setAppUAC(String appUAC) {
        this.appUAC = appUAC;
    }

    public void setAppUID(String appUID) {
        this.appUID = appUID;
    }

    public void setAppUNM(String appUNM) {
        this.appUNM = appUNM;
    }

    public void setChangeValue(String changeValue) {
        this.changeValue = changeValue;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setPasswordPolicyDto(PasswordPolicyDtoBean passwordPolicyDto) {
        this.passwordPolicyDto = passwordPolicyDto;
    }


    /**
     * Static nested bean with six String fields. psLength and the is-prefixed values are all text,
     * so a length or flag must be parsed by the caller; for example, psLength "8" becomes the
     * number 8 only through Integer.parseInt, which throws on null or non-numeric text. It
     * declares no serialVersionUID, so Java computes one from its structure.
     */
    public static class PasswordPolicyDtoBean implements Serializable {
        public String isCapital;

        public String isLetter;

        public String isNumber;

        public String isSpecialCharacter;

        public String psLength;

        public String status;

        public String getIsCapital() {
            return isCapital;
        }

        public String getIsLetter() {
            return isLetter;
        }

        public String getIsNumber() {
            return isNumber;
        }

        public String getIsSpecialCharacter() {
            return isSpecialCharacter;
        }

        public String getPsLength() {
            return psLength;
        }

        public String getStatus() {
            return status;
        }

        public void setIsCapital(String isCapital) {
            this.isCapital = isCapital;
        }

        public void setIsLetter(String isLetter) {
            this.isLetter = isLetter;
        }

        public void setIsNumber(String isNumber) {
            this.isNumber = isNumber;
        }

        public void setIsSpecialCharacter(String isSpecialCharacter) {
            this.isSpecialCharacter = isSpecialCharacter;
        }

        public void setPsLength(String psLength) {
            this.psLength = psLength;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
