/*
 * Bundles the request values for fetching a page of messages: a user_id, an endTime, a setload
 * value and a pageSize. They are set all at once by the four-argument constructor or one by one
 * with the setters.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetMessListParams implements Serializable
{
	
	public static final long serialVersionUID = -7803345341925697465L;
	
	public String user_id;
	
	/**
	 * Held as a long; nothing here checks its value or unit.
	 */
	public long endTime;
	
	public int setload;
	
	/**
	 * A size of zero or below is not rejected here.
	 */
	public int pageSize;
	
	public GetMessListParams()
	{
		super();
	}
	
	public GetMessListParams(String user_id, long endTime, int setload, int pageSize)
	{
		super();
		this.user_id = user_id;
		this.endTime = endTime;
		this.setload = setload;
		this.pageSize = pageSize;
	}
	
	public long getEndTime()
	{
		return endTime;
	}
	
	public int getPageSize()
	{
		return pageSize;
	}
	
	public int getSetload()
	{
		return setload;
	}
	
	public String getUser_id()
	{
		return user_id;
	}
	
	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
	
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	
	public void setSetload(int setload)
	{
		this.setload = setload;
	}
	
	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "GetMessListParams{" +
				"user_id='" + user_id + '\'' +
				", endTime=" + endTime +
				", setload=" + setload +
				", pageSize=" + pageSize +
				'}';
	}
}
