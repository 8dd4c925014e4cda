/*
 * Serializable pair of an integer business type and a JSON payload kept as unparsed text; nothing
 * here reads or validates that JSON.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 拉起业务数据
 */
public class BaseFunctionBean implements Serializable {
    public static final long serialVersionUID = -230859473885472142L;

//    业务类型
    public int businessType;
    public String businessJson;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessJson() {
        return businessJson;
    }

    public void setBusinessJson(String businessJson) {
        this.businessJson = businessJson;
    }
}
