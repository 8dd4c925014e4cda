/*
 * Serializable options bean with five fields: an int maxSelectNum, a tag, an upload URL string, a
 * boolean isSuppoerDelete and an int imgType. It has no constructor, so both ints start at 0 and
 * the boolean at false until they are set.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 注释：添加照片实体类
 */
public class SelectImgFunctionBean implements Serializable {
    public static final long serialVersionUID = 730921848406961906L;

    /**
     * No range is enforced; a zero or negative count is stored as given.
     */
    public int maxSelectNum;
    public String tag;
    public String picUploadUrl;
    public boolean isSuppoerDelete;
    public int imgType;

    public int getImgType() {
        return imgType;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public String getPicUploadUrl() {
        return picUploadUrl;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Named isIsSuppoerDelete because the JavaBeans boolean getter puts "is" in front of the field
     * name isSuppoerDelete; renaming either side changes the bean property name.
     */
    public boolean isIsSuppoerDelete() {
        return isSuppoerDelete;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setIsSuppoerDelete(boolean isSuppoerDelete) {
        this.isSuppoerDelete = isSuppoerDelete;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setPicUploadUrl(String picUploadUrl) {
        this.picUploadUrl = picUploadUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "SelectImgFunctionBean{" +
                "maxSelectNum=" + maxSelectNum +
                ", picUploadUrl='" + picUploadUrl + '\'' +
                ", isSuppoerDelete=" + isSuppoerDelete +
                ", imgType=" + imgType +
                ", tag='" + tag + '\'' +
                '}';
    }
}
