/*
 * Pairs a module id, moduId, with its unread count.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetModulesUnReadCountItemBean implements Serializable {

    public static final long serialVersionUID = 3322584979527861812L;

    public String moduId;

    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int in that state throws
     * NullPointerException.
     */
    public Integer unReadCount;

    public GetModulesUnReadCountItemBean() {
        super();
    }

    public String getModuId() {
        return moduId;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setModuId(String moduId) {
        this.moduId = moduId;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Prints the count unquoted, so an unset one shows as null.
     */
    @Override
    public String toString() {
        return "GetModulesUnReadCountItemBean{" +
                "moduId='" + moduId + '\'' +
                ", unReadCount=" + unReadCount +
                '}';
    }
}
