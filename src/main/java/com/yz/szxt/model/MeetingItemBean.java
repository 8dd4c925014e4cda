/*
 * Serializable record of one meeting item: an id, a name, text content, a file URL and file id, a
 * read state held as a String, and a send time held as a long. It declares no constructor, so its
 * strings start null and sendTime starts at 0. Every field is public and also has a plain getter
 * and setter, and none of them checks or changes the value it is given.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class MeetingItemBean implements Serializable {
	
	public static final long serialVersionUID = -9206677727660492374L;
	public String id;
	public String name;
	public String content;
	public String fileUrl;
	public String fileId;
	public String readState;
	public long sendTime;
	
	public String getContent() {
		return content;
	}
	
	public String getFileId() {
		return fileId;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getReadState() {
		return readState;
	}
	
	public long getSendTime() {
		return sendTime;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setReadState(String readState) {
		this.readState = readState;
	}
	
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	
	/**
	 * Lists every field in declaration order, with the strings in single quotes and sendTime
	 * printed bare.
	 */
	@Override
	public String toString() {
		return "MeetingItemBean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", fileUrl='" + fileUrl + '\'' +
				", fileId='" + fileId + '\'' +
				", readState='" + readState + '\'' +
				", sendTime=" + sendTime +
				'}';
	}
}
