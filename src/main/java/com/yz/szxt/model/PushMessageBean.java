/*
 * Serializable wrapper for a pushed message. The outer bean holds a single MsgDtoBean, and that
 * nested bean carries eight string fields, among them a message type, an access token and a
 * JcContent string. The capitalized field names are the same as the key names listed in the nested
 * comment. The outer toString prints MsgDto through MsgDtoBean's own toString, so printing the
 * wrapper shows every inner field, AccessToken included.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
	
	public static final long serialVersionUID = -4144709180375639345L;
	
	/**
	 * Null until it is set; toString then prints MsgDto=null instead of failing, because string
	 * concatenation turns a null reference into "null".
	 */
	public MsgDtoBean MsgDto;
	
	public MsgDtoBean getMsgDto() {
		return MsgDto;
	}
	
	public void setMsgDto(MsgDtoBean msgDto) {
		MsgDto = msgDto;
	}
	
	@Override
	public String toString() {
		return "PushMessageBean{" +
				"MsgDto=" + MsgDto +
				'}';
	}
	
	/**
	 * Static nested, so it can be created without an outer PushMessageBean; it declares no
	 * serialVersionUID, so Java computes one from the class shape.
	 */
	public static class MsgDtoBean implements Serializable {
		/**
		 * JcFromEmpId : string
		 * OaFromEmpId : string
		 * AppId : string
		 * MsgType : string
		 * AccessToken : string
		 * Iwcode : string
		 * InvokeType : string
		 * JcContent : string
		 */
		
		public String JcFromEmpId;
		public String OaFromEmpId;
		public String AppId;
		public String MsgType;
		public String AccessToken;
		public String Iwcode;
		public String InvokeType;
		/**
		 * JcContent is kept here as a raw String, and this class does not parse it into fields.
		 */
		public String JcContent;
		
		public String getAccessToken() {
			return AccessToken;
		}
		
		public String getAppId() {
			return AppId;
		}
		
		public String getInvokeType() {
			return InvokeType;
		}
		
		public String getIwcode() {
			return Iwcode;
		}
		
		public String getJcContent() {
			return JcContent;
		}
		
		public String getJcFromEmpId() {
			return JcFromEmpId;
		}
		
		public String getMsgType() {
			return MsgType;
		}
		
		public String getOaFromEmpId() {
			return OaFromEmpId;
		}
		
		public void setAccessToken(String accessToken) {
			AccessToken = accessToken;
		}
		
		public void setAppId(String appId) {
			AppId = appId;
		}
		
		public void setInvokeType(String invokeType) {
			InvokeType = invokeType;
		}
		
		public void setIwcode(String iwcode) {
			Iwcode = iwcode;
		}
		
		public void setJcContent(String jcContent) {
			JcContent = jcContent;
		}
		
		public void setJcFromEmpId(String jcFromEmpId) {
			JcFromEmpId = jcFromEmpId;
		}
		
		public void setMsgType(String msgType) {
			MsgType = msgType;
		}
		
		public void setOaFromEmpId(String oaFromEmpId) {
			OaFromEmpId = oaFromEmpId;
		}
		
		@Override
		public String toString() {
			return "MsgDtoBean{" +
					"JcFromEmpId='" + JcFromEmpId + '\'' +
					", OaFromEmpId='" + OaFromEmpId + '\'' +
					", AppId='" + AppId + '\'' +
					", MsgType='" + MsgType + '\'' +
					", AccessToken='" + AccessToken + '\'' +
					", Iwcode='" + Iwcode + '\'' +
					", InvokeType='" + InvokeType + '\'' +
					", JcContent='" + JcContent + '\'' +
					'}';
		}
	}
}
