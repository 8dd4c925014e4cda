/*
 * Nested data model whose shape follows the sample in the field comment below. The top level holds
 * plain strings plus two nested parts: listParams, a ListParamsBean with one isList string, and
 * jsonObject, a list of JsonObjectBean entries whose value is a ValueBean of ten strings. Every
 * field is public with a getter and setter. No class here overrides toString, so printing an
 * instance shows only the class name and hash code.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 注释：推送消息JcContent字段（异常字符串）转成json字段
 */
public class PushMessageJcContentBean implements Serializable {
	public static final long serialVersionUID = -1306832324101622074L;
	/**
	 * body : string
	 * jsonObject : [{"key":"string","value":{}}]
	 * listParams : {}
	 * msgType : string
	 * pcMsgUrl : string
	 * reddot : string
	 * title : string
	 * url : string
	 */
	
	public String body;
	/**
	 * A single object rather than a list; its isList value is a String, not a boolean, so callers
	 * must compare it as text.
	 */
	public ListParamsBean listParams;
	public String msgType;
	public String pcMsgUrl;
	public String reddot;
	public String title;
	public String url;
	/**
	 * The list may be null or empty; each element pairs a key string with a ValueBean, and nothing
	 * here checks for repeated keys.
	 */
	public List<JsonObjectBean> jsonObject;
	
	public String getBody() {
		return body;
	}
	
	public List<JsonObjectBean> getJsonObject() {
		return jsonObject;
	}
	
	public ListParamsBean getListParams() {
		return listParams;
	}
	
	public String getMsgType() {
		return msgType;
	}
	
	public String getPcMsgUrl() {
		return pcMsgUrl;
	}
	
	public String getReddot() {
		return reddot;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	public void setJsonObject(List<JsonObjectBean> jsonObject) {
		this.jsonObject = jsonObject;
	}
	
	public void setListParams(ListParamsBean listParams) {
		this.listParams = listParams;
	}
	
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
	public void setPcMsgUrl(String pcMsgUrl) {
		this.pcMsgUrl = pcMsgUrl;
	}
	
	public void setReddot(String reddot) {
		this.reddot = reddot;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Static nested holder for listParams; it declares no serialVersionUID, so Java derives one
	 * from the class structure and adding or removing a member changes it.
	 */
	public static class ListParamsBean implements Serializable {
		
		/**
		 * isList : string
		 */
		
		public String isList;
		
		public String getIsList() {
			return isList;
		}
		
		public void setIsList(String isList) {
			this.isList = isList;
		}
	}
	
	/**
	 * One key and value entry of jsonObject; value is a nested object, not a string, in line with
	 * the braces shown in the sample.
	 */
	public static class JsonObjectBean implements Serializable {
		/**
		 * key : string
		 * value : {}
		 */
		
		public String key;
		public ValueBean value;
		
		public String getKey() {
			return key;
		}
		
		public ValueBean getValue() {
			return value;
		}
		
		public void setKey(String key) {
			this.key = key;
		}
		
		public void setValue(ValueBean value) {
			this.value = value;
		}
		
		/**
		 * All ten fields are Strings, isReadOnly included, so any flag or number in them stays
		 * text for the caller to interpret; nothing is parsed, checked or defaulted here.
		 */
		public static class ValueBean implements Serializable {
			
			/**
			 * appFatherid : string
			 * appid : string
			 * appoid : string
			 * appovalues : string
			 * apptid : string
			 * apptitle : string
			 * businesstype : string
			 * callId : string
			 * isReadOnly : string
			 * msgId : string
			 */
			
			public String appFatherid;
			public String appid;
			public String appoid;
			public String appovalues;
			public String apptid;
			public String apptitle;
			public String businesstype;
			public String callId;
			public String isReadOnly;
			public String msgId;
			
			public String getAppFatherid() {
				return appFatherid;
			}
			
			public String getAppid() {
				return appid;
			}
			
			public String getAppoid() {
				return appoid;
			}
			
			public String getAppovalues() {
				return appovalues;
			}
			
			public String getApptid() {
				return apptid;
			}
			
			public String getApptitle() {
				return apptitle;
			}
			
			public String getBusinesstype() {
				return businesstype;
			}
			
			public String getCallId() {
				return callId;
			}
			
			public String getIsReadOnly() {
				return isReadOnly;
			}
			
			public String getMsgId() {
				return msgId;
			}
			
			public void setAppFatherid(String appFatherid) {
				this.appFatherid = appFatherid;
			}
			
			public void setAppid(String appid) {
				this.appid = appid;
			}
			
			public void setAppoid(String appoid) {
				this.appoid = appoid;
			}
			
			public void setAppovalues(String appovalues) {
				this.appovalues = appovalues;
			}
			
			public void setApptid(String apptid) {
				this.apptid = apptid;
			}
			
			public void setApptitle(String apptitle) {
				this.apptitle = apptitle;
			}
			
			public void setBusinesstype(String businesstype) {
				this.businesstype = businesstype;
			}
			
			public void setCallId(String callId) {
				this.callId = callId;
			}
			
			public void setIsReadOnly(String isReadOnly) {
				this.isReadOnly = isReadOnly;
			}
			
			public void setMsgId(String msgId) {
				this.msgId = msgId;
			}
		}
	}
}
