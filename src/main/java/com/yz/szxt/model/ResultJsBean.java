/*
 * Serializable bean of three strings, code, businessJson and message, with getters, setters and a
 * toString that prints each value in quotes.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 注释：服务调用结果回调给页面的统一实体类
 */
public class ResultJsBean implements Serializable {
	public static final long serialVersionUID = 9214104130940154898L;
	public String code;
	/**
	 * Carries JSON as an unparsed String; this class neither builds nor reads it, and nothing
	 * links its content to code.
	 */
	public String businessJson;
	public String message;
	
	public String getBusinessJson() {
		return businessJson;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setBusinessJson(String businessJson) {
		this.businessJson = businessJson;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		return "ResultJsBean{" +
				"code='" + code + '\'' +
				", businessJson='" + businessJson + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
