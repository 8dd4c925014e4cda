/*
 * Collects the values for one file download: a business type and main record id, the file id,
 * name, type and extension, where the file comes from, whether to cache it on the device, an
 * access token and a tag. All ten values are Strings with matching getters and setters and no
 * checks between them, and toString prints each one.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class DownLoadFileFunctionBean implements Serializable
{
	
	public static final long serialVersionUID = 3797335560305664626L;
	
	public String buzType;
	
	public String buzMainDataID;
	
	public String fileID;
	
	public String fileName;
	
	public String fileFromWhere;
	
	public String fileType;
	
	/**
	 * Kept as a String rather than a boolean, so callers compare its text, and an unset value is
	 * null.
	 */
	public String isCacheInDevice;
	
	/**
	 * Stored separately from fileName, so it is not derived from the name's suffix.
	 */
	public String fileextension;
	
	public String access_token;
	
	public String tag;
	
	public DownLoadFileFunctionBean()
	{
		super();
	}
	
	public String getAccess_token()
	{
		return access_token;
	}
	
	public String getBuzMainDataID()
	{
		return buzMainDataID;
	}
	
	public String getBuzType()
	{
		return buzType;
	}
	
	public String getFileFromWhere()
	{
		return fileFromWhere;
	}
	
	public String getFileID()
	{
		return fileID;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public String getFileType()
	{
		return fileType;
	}
	
	public String getFileextension()
	{
		return fileextension;
	}
	
	public String getIsCacheInDevice()
	{
		return isCacheInDevice;
	}
	
	public String getTag()
	{
		return tag;
	}
	
	public void setAccess_token(String access_token)
	{
		this.access_token = access_token;
	}
	
	public void setBuzMainDataID(String buzMainDataID)
	{
		this.buzMainDataID = buzMainDataID;
	}
	
	public void setBuzType(String buzType)
	{
		this.buzType = buzType;
	}
	
	public void setFileFromWhere(String fileFromWhere)
	{
		this.fileFromWhere = fileFromWhere;
	}
	
	public void setFileID(String fileID)
	{
		this.fileID = fileID;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}
	
	public void setFileextension(String fileextension)
	{
		this.fileextension = fileextension;
	}
	
	public void setIsCacheInDevice(String isCacheInDevice)
	{
		this.isCacheInDevice = isCacheInDevice;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Each value is wrapped in quotes, so an unset field shows as 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "DownLoadFileFunctionBean{" +
				"buzType='" + buzType + '\'' +
				", buzMainDataID='" + buzMainDataID + '\'' +
				", fileID='" + fileID + '\'' +
				", fileName='" + fileName + '\'' +
				", fileFromWhere='" + fileFromWhere + '\'' +
				", fileType='" + fileType + '\'' +
				", isCacheInDevice='" + isCacheInDevice + '\'' +
				", fileextension='" + fileextension + '\'' +
				", access_token='" + access_token + '\'' +
				", tag='" + tag + '\'' +
				'}';
	}
}
