/*
 * Holds an upload-switch reply: a module switch, the allowed file count, the size limit for one
 * file, the upload address, plus a type and a tag. Everything is a public String with getters and
 * setters. Some fields start with a capital letter, so setters such as setUploadURL assign to a
 * field whose name differs only in the case of its first letter.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 功         能: 文件上传开关响应结果Bean
 */
public class UploadFileFunctionBean implements Serializable {
    public static final long serialVersionUID = 6951111405346199397L;

    /**
     * Capital-letter field names differ from the lowercase setter parameters, which is why those
     * setters need no this. prefix.
     */
    public String SwitchModule;
    /**
     * The count and the size below are Strings, so callers must parse them and must cope with
     * empty or non-numeric values.
     */
    public String AllowUploadFileNumber;
    public String SingleFileSize;
    public String UploadURL;
    public String type;
    public String tag;

    public String getSwitchModule() {
        return SwitchModule;
    }

    public String getAllowUploadFileNumber() {
        return AllowUploadFileNumber;
    }

    public String getSingleFileSize() {
        return SingleFileSize;
    }

    public String getUploadURL() {
        return UploadURL;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public void setSwitchModule(String switchModule) {
        SwitchModule = switchModule;
    }

    public void setAllowUploadFileNumber(String allowUploadFileNumber) {
        AllowUploadFileNumber = allowUploadFileNumber;
    }

    public void setSingleFileSize(String singleFileSize) {
        SingleFileSize = singleFileSize;
    }

    public void setUploadURL(String uploadURL) {
        UploadURL = uploadURL;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside quotes.
        return "UploadFileFunctionBean{" +
                "SwitchModule='" + SwitchModule + '\'' +
                ", AllowUploadFileNumber='" + AllowUploadFileNumber + '\'' +
                ", SingleFileSize='" + SingleFileSize + '\'' +
                ", UploadURL='" + UploadURL + '\'' +
                ", type='" + type + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
