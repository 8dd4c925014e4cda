/*
 * Serializable row of a message list with twelve fields: ids for the message and its receipt, call
 * and type fields, a title and content, a URL, a read state and a long send time. Each field is
 * public and has a getter and setter, and nothing is validated or derived, so whatever the
 * producer fills in is returned unchanged. With no declared constructor, the strings start null
 * and sendTime starts at 0.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class MessageListBean implements Serializable{
	
	public static final long serialVersionUID = 6482961984389494945L;
	/**
	 * blank0 is handled like every other field: it is stored, returned and printed, and this class
	 * gives it no meaning.
	 */
	public String blank0;
	public String callID;
	public String callType;
	public String content;
	public String msgId;
	public String msgReceiveId;
	public String msgType;
	public String msgTypeName;
	public String msgUrl;
	public String readState;
	public long sendTime;
	public String title;
	
	
	public String getBlank0() {
		return blank0;
	}

	public String getCallID() {
		return callID;
	}

	public String getCallType() {
		return callType;
	}

	public String getContent() {
		return content;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgReceiveId() {
		return msgReceiveId;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public String getReadState() {
		return readState;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getTitle() {
		return title;
	}

	
	public void setBlank0(String blank0) {
		this.blank0 = blank0;
	}

	public void setCallID(String callID) {
		this.callID = callID;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgReceiveId(String msgReceiveId) {
		this.msgReceiveId = msgReceiveId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Prints all twelve fields in declaration order. sendTime is a long, but it is still wrapped
	 * in single quotes like the strings, so a value of 0 prints as sendTime='0'.
	 */
	@Override
	public String toString() {
		return "MessageListBean{" +
				"blank0='" + blank0 + '\'' +
				", callID='" + callID + '\'' +
				", callType='" + callType + '\'' +
				", content='" + content + '\'' +
				", msgId='" + msgId + '\'' +
				", msgReceiveId='" + msgReceiveId + '\'' +
				", msgType='" + msgType + '\'' +
				", msgTypeName='" + msgTypeName + '\'' +
				", msgUrl='" + msgUrl + '\'' +
				", readState='" + readState + '\'' +
				", sendTime='" + sendTime + '\'' +
				", title='" + title + '\'' +
				'}';
	}
}
