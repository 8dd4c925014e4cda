/*
 * Serializable location bean that holds longitude, latitude and an address line, all as Strings.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 注释：定位
 */
public class RequestLocationBean implements Serializable {
	/**
	 * longitude : 0.0
	 * latitude : 0.0
	 * addresses : string
	 */
	public static final long serialVersionUID = -9016078502025126444L;
	/**
	 * Coordinates are text even though the sample shows 0.0, so a caller that needs numbers must
	 * parse them, for example "0.0" through Double.parseDouble, and must handle null or malformed
	 * input.
	 */
	public String longitude;
	public String latitude;
	public String addresses;
	
	public String getAddresses() {
		return addresses;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	@Override
	public String toString() {
		return "RequestLocationBean{" +
				"longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", addresses='" + addresses + '\'' +
				'}';
	}
}
