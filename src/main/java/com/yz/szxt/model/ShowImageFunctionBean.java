/*
 * Serializable bean for an image preview: picCurrentPosition, a picUrlList string, and an
 * ArrayList of strings. The position is kept as a String, not as an index number.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注释：图片预览实体类
 */
public class ShowImageFunctionBean implements Serializable {
	
	public static final long serialVersionUID = 5265220603804476837L;
	public String picCurrentPosition;
	public String picUrlList;
	public ArrayList<String> list;
	
	public ArrayList<String> getList() {
		return list;
	}
	
	public String getPicCurrentPosition() {
		return picCurrentPosition;
	}
	
	public String getPicUrlList() {
		return picUrlList;
	}
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through this bean.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
	public void setPicCurrentPosition(String picCurrentPosition) {
		this.picCurrentPosition = picCurrentPosition;
	}
	
	public void setPicUrlList(String picUrlList) {
		this.picUrlList = picUrlList;
	}
	
	public ShowImageFunctionBean() {
	}
	
	/**
	 * Sets only the position and the list; picUrlList stays null.
	 */
	public ShowImageFunctionBean(String picCurrentPosition, ArrayList<String> list) {
		this.picCurrentPosition = picCurrentPosition;
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "ShowImageFunctionBean{" +
				"picCurrentPosition='" + picCurrentPosition + '\'' +
				", picUrlList='" + picUrlList + '\'' +
				", list=" + list +
				'}';
	}
}
