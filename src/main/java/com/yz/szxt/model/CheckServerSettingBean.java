/*
 * Holds the result of a server-settings check: a status and a message, plus appid, iwcode,
 * ccpServer, weChatHost, weChatPort and fileServer. Every field is public and also has a plain
 * getter and setter, so either form reads the same value. The class keeps no rules between fields
 * and does no parsing.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class CheckServerSettingBean implements Serializable
{
	
	public static final long serialVersionUID = -79453833627378498L;
	
	public String status;
	
	public String message;
	
	public String appid;
	
	public String iwcode;
	
	public String ccpServer;
	
	public String weChatHost;
	
	/**
	 * The port is kept as a String, so convert it before using it as a number.
	 */
	public String weChatPort;
	
	/**
	 * Typed as Object, so a reader has to check its runtime type before casting.
	 */
	public Object fileServer;
	
	public CheckServerSettingBean()
	{
		super();
	}
	
	public String getAppid()
	{
		return appid;
	}
	
	public String getCcpServer()
	{
		return ccpServer;
	}
	
	public Object getFileServer()
	{
		return fileServer;
	}
	
	public String getIwcode()
	{
		return iwcode;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public String getWeChatHost()
	{
		return weChatHost;
	}
	
	public String getWeChatPort()
	{
		return weChatPort;
	}
	
	public void setAppid(String appid)
	{
		this.appid = appid;
	}
	
	public void setCcpServer(String ccpServer)
	{
		this.ccpServer = ccpServer;
	}
	
	public void setFileServer(Object fileServer)
	{
		this.fileServer = fileServer;
	}
	
	public void setIwcode(String iwcode)
	{
		this.iwcode = iwcode;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public void setWeChatHost(String weChatHost)
	{
		this.weChatHost = weChatHost;
	}
	
	public void setWeChatPort(String weChatPort)
	{
		this.weChatPort = weChatPort;
	}
	
}
