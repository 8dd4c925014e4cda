/*
 * Serializable holder for three strings, msgUrl, CallID and Type, all set by its one constructor;
 * the fields are public, so code may read or change them directly as well as through the getters
 * and setters.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetMsgInfoParams implements Serializable{
	
	public static final long serialVersionUID = 8583587785253617400L;
	
	public String msgUrl;
	public String CallID;
	public String Type;
	
	/**
	 * This is the only constructor, so Java adds no no-arg one and every instance is created with
	 * all three values passed in, though any of them may still be null.
	 */
	public GetMsgInfoParams(String msgUrl, String callID, String type) {
		super();
		this.msgUrl = msgUrl;
		this.CallID = callID;
		this.Type = type;
	}

	public String getCallID() {
		return CallID;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public String getType() {
		return Type;
	}

	public void setCallID(String callID) {
		CallID = callID;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public void setType(String type) {
		Type = type;
	}
	
	@Override
	public String toString() {
		return "GetMsgInfoParams{" +
				"msgUrl='" + msgUrl + '\'' +
				", CallID='" + CallID + '\'' +
				", Type='" + Type + '\'' +
				'}';
	}
}
