/*
 * Pairs a file name with its network URL and an attachment id. The only constructor takes all
 * three, so every instance starts with each field given, though the setters can change them later.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class FileInfo implements Serializable
{
	
	public static final long serialVersionUID = 6482961984389494945L;
	
	public String fileName;
	
	public String fileNetUrl;
	
	public String attachmentId;
	
	public FileInfo(String fileName, String fileNetUrl, String attachmentId)
	{
		super();
		this.fileName = fileName;
		this.fileNetUrl = fileNetUrl;
		this.attachmentId = attachmentId;
	}
	
	public String getAttachmentId()
	{
		return attachmentId;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public String getFileNetUrl()
	{
		return fileNetUrl;
	}
	
	public void setAttachmentId(String attachmentId)
	{
		this.attachmentId = attachmentId;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public void setFileNetUrl(String fileNetUrl)
	{
		this.fileNetUrl = fileNetUrl;
	}

	/**
	 * Prints the three fields, each in quotes, so an unset one shows as 'null'.
	 */
	@Override
	public String toString() {
		return "FileInfo{" +
				"fileName='" + fileName + '\'' +
				", fileNetUrl='" + fileNetUrl + '\'' +
				", attachmentId='" + attachmentId + '\'' +
				'}';
	}
}
