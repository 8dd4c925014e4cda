/*
 * Subclass of the pinyin library's PinyinSearchUnit that adds Serializable and a fixed
 * serialVersionUID, with no behaviour of its own.
 */
package com.yz.szxt.model;

import lib.pinyin.model.PinyinSearchUnit;

import java.io.Serializable;

public class MyPinyinSearchUnit extends PinyinSearchUnit implements Serializable {
	public static final long serialVersionUID = -9155007073123100533L;
	
	public MyPinyinSearchUnit() {
		super();
	}
	
}
