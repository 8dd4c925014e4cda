/*
 * Describes the client with a version string, a numeric versionNum and a device string, set either
 * through the constructor or through the setters, and is carried as the clientInfo part of
 * CheckServerSettingParams.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class ClientInfo implements Serializable
{
	
	public static final long serialVersionUID = -2209329018360017465L;
	
	public String version;
	
	/**
	 * A primitive int, so it reads 0 rather than null when not set.
	 */
	public int versionNum;
	
	public String device;
	
	public ClientInfo()
	{
		super();
	}
	
	public ClientInfo(String version, int versionNum, String device)
	{
		super();
		this.version = version;
		this.versionNum = versionNum;
		this.device = device;
	}
	
	public String getDevice()
	{
		return device;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public int getVersionNum()
	{
		return versionNum;
	}
	
	public void setDevice(String device)
	{
		this.device = device;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public void setVersionNum(int versionNum)
	{
		this.versionNum = versionNum;
	}

	@Override
	public String toString() {
		return "ClientInfo{" +
				"version='" + version + '\'' +
				", versionNum=" + versionNum +
				", device='" + device + '\'' +
				'}';
	}
}
