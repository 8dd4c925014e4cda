/*
 * Serializable record of nine fields: eight strings (attachmentId, fileName, localUrl, status,
 * webUrl, realUrl, fileRealName and fileExtension) plus a FileInfo object. Every field is public
 * with a getter and setter, and no constructor is declared, so all of them start null.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 注释：上传图片后返回服务器信息
 */
public class UploadFileBean implements Serializable {
	public static final long serialVersionUID = -7419848996636333174L;
	/**
	 * attachmentId : string
	 * fileName : string
	 * localUrl : string
	 * status : string
	 * webUrl : string
	 * realUrl : string
	 * fileRealName : string
	 * fileExtension : string
	 * fileInfo : {}
	 */
	
	public String attachmentId;
	public String fileName;
	public String localUrl;
	/**
	 * status is a String; this class gives no meaning to its values and does not check them.
	 */
	public String status;
	public String webUrl;
	public String realUrl;
	public String fileRealName;
	public String fileExtension;
	/**
	 * This bean only holds the FileInfo reference and never creates one.
	 */
	public FileInfo fileInfo;
	
	public String getAttachmentId() {
		return attachmentId;
	}
	
	public String getFileExtension() {
		return fileExtension;
	}
	
	public FileInfo getFileInfo() {
		return fileInfo;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFileRealName() {
		return fileRealName;
	}
	
	public String getLocalUrl() {
		return localUrl;
	}
	
	public String getRealUrl() {
		return realUrl;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getWebUrl() {
		return webUrl;
	}
	
	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}
	
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
	
	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setFileRealName(String fileRealName) {
		this.fileRealName = fileRealName;
	}
	
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	
	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	/**
	 * Prints fileInfo by string concatenation, which calls its toString or writes "null" when none
	 * is set; the other eight fields appear in single quotes.
	 */
	@Override
	public String toString() {
		return "UploadFileBean{" +
				"attachmentId='" + attachmentId + '\'' +
				", fileName='" + fileName + '\'' +
				", localUrl='" + localUrl + '\'' +
				", status='" + status + '\'' +
				", webUrl='" + webUrl + '\'' +
				", realUrl='" + realUrl + '\'' +
				", fileRealName='" + fileRealName + '\'' +
				", fileExtension='" + fileExtension + '\'' +
				", fileInfo=" + fileInfo +
				'}';
	}
}
