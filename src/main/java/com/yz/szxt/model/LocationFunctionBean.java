/*
 * Serializable settings bean with a tag string and two int values, created empty and then filled
 * through setters or the public fields.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 注释：位置服务实体类
 */
public class LocationFunctionBean implements Serializable {
	
	public static final long serialVersionUID = 5734326327649114649L;
	public String tag;
	/**
	 * This int, like locationOutDate, stays 0 until it is set, because the empty constructor
	 * assigns nothing.
	 */
	public int timeoutTime;
	public int locationOutDate; //定位缓存超时时间
	
	/**
	 * The constructor is empty, so tag starts as null and both ints start at 0.
	 */
	public LocationFunctionBean() {
	}
	
	public int getLocationOutDate() {
		return locationOutDate;
	}
	
	public String getTag() {
		return tag;
	}
	
	public int getTimeoutTime() {
		return timeoutTime;
	}
	
	public void setLocationOutDate(int locationOutDate) {
		this.locationOutDate = locationOutDate;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setTimeoutTime(int timeoutTime) {
		this.timeoutTime = timeoutTime;
	}
	
	@Override
	public String toString() {
		return "LocationFunctionBean{" +
				"timeoutTime=" + timeoutTime +
				", locationOutDate=" + locationOutDate +
				", tag='" + tag + '\'' +
				'}';
	}
}
