/*
 * Groups an account, a password and a ClientInfo into one serializable request object for the
 * server-settings check. The three-argument constructor fills all fields at once, while the
 * no-argument constructor leaves them null for the setters to fill.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class CheckServerSettingParams implements Serializable
{
	
	public static final long serialVersionUID = 2653421609718202427L;
	
	public String account;
	
	public String password;
	
	public ClientInfo clientInfo;
	
	public CheckServerSettingParams()
	{
		super();
	}
	
	public CheckServerSettingParams(String account, String password, ClientInfo clientInfo)
	{
		super();
		this.account = account;
		this.password = password;
		this.clientInfo = clientInfo;
	}
	
	public String getAccount()
	{
		return account;
	}
	
	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public void setAccount(String account)
	{
		this.account = account;
	}
	
	public void setClientInfo(ClientInfo clientInfo)
	{
		this.clientInfo = clientInfo;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Builds a readable dump of all three fields, nesting clientInfo through its own toString and
	 * printing null for unset values.
	 */
	@Override
	public String toString() {
		return "CheckServerSettingParams{" +
				"account='" + account + '\'' +
				", password='" + password + '\'' +
				", clientInfo=" + clientInfo +
				'}';
	}
}
