/*
 * Serializable audio recording settings: two length bounds, an upload address and a tag, held in
 * public fields that also have plain getters and setters.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 音频功能
 */
public class AudioFunctionBean implements Serializable {
    /**
     * Fixed stream version id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 730921848406961906L;
//    最大长度
    public int maxLength;
//    上传地址
    public String voiceUploadUrl;
//    最小长度
    public int minLength;
//    标识
    public String tag;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getVoiceUploadUrl() {
        return voiceUploadUrl;
    }

    public void setVoiceUploadUrl(String voiceUploadUrl) {
        this.voiceUploadUrl = voiceUploadUrl;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Prints all four fields; an unset string shows as null inside its quotes.
        return "AudioFunctionBean{" +
                "maxLength=" + maxLength +
                ", voiceUploadUrl='" + voiceUploadUrl + '\'' +
                ", minLength=" + minLength +
                ", tag='" + tag + '\'' +
                '}';
    }
}
