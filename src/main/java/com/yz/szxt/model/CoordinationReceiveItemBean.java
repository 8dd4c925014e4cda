/*
 * Holds one list item (id, mame, pic) and tells a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library which layout to use. getItemType and getShowType return
 * the same showType field, so setShowType changes the item's view type too.
 */
package com.yz.szxt.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CoordinationReceiveItemBean implements Serializable, MultiItemEntity
{
	
	public static final long serialVersionUID = -9206677727660492374L;
	
	public String id;
	
	public String mame;
	
	public String pic;
	
	// 同时作为列表项类型
	public int showType;
	
	public CoordinationReceiveItemBean()
	{
		super();
	}
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * Required by MultiItemEntity; the adapter reads this value to pick the layout registered for
	 * it.
	 */
	@Override
	public int getItemType()
	{
		return showType;
	}
	
	public String getMame()
	{
		return mame;
	}
	
	public String getPic()
	{
		return pic;
	}
	
	public int getShowType()
	{
		return showType;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setMame(String mame)
	{
		this.mame = mame;
	}
	
	public void setPic(String pic)
	{
		this.pic = pic;
	}
	
	public void setShowType(int showType)
	{
		this.showType = showType;
	}

	@Override
	public String toString() {
		return "CoordinationReceiveItemBean{" +
				"id='" + id + '\'' +
				", mame='" + mame + '\'' +
				", pic='" + pic + '\'' +
				", showType=" + showType +
				'}';
	}
}
