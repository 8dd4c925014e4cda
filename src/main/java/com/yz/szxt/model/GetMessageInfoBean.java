/*
 * Holds a haveRead value and two message URLs, phoneMsgUrl and wxMsgUrl, each as a String with its
 * own getter and setter and no link between them.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetMessageInfoBean implements Serializable
{
	
	public static final long serialVersionUID = 6482961984389494945L;
	
	/**
	 * A String, not a boolean, so readers compare its text and must allow for null.
	 */
	public String haveRead;
	
	public String phoneMsgUrl;
	
	public String wxMsgUrl;
	
	public GetMessageInfoBean()
	{
		super();
	}
	
	public String getHaveRead()
	{
		return haveRead;
	}
	
	public String getPhoneMsgUrl()
	{
		return phoneMsgUrl;
	}
	
	public String getWxMsgUrl()
	{
		return wxMsgUrl;
	}
	
	public void setHaveRead(String haveRead)
	{
		this.haveRead = haveRead;
	}
	
	public void setPhoneMsgUrl(String phoneMsgUrl)
	{
		this.phoneMsgUrl = phoneMsgUrl;
	}
	
	public void setWxMsgUrl(String wxMsgUrl)
	{
		this.wxMsgUrl = wxMsgUrl;
	}

	@Override
	public String toString() {
		return "GetMessageInfoBean{" +
				"haveRead='" + haveRead + '\'' +
				", phoneMsgUrl='" + phoneMsgUrl + '\'' +
				", wxMsgUrl='" + wxMsgUrl + '\'' +
				'}';
	}
}
