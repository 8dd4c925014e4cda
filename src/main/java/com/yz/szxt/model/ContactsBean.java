/*
 * One node of a contacts tree, holding an id, a parent id, a display name and a UserBean or a
 * DepartmentBean. The constructor derives isLeaf from the department argument, so a node without a
 * department counts as a leaf and a node with one counts as a branch.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class ContactsBean implements Serializable
{
	
	public static final long serialVersionUID = 7551313338282503783L;
	
	public String mId;
	
	public String mParentId;
	
	public String mName;
	
	public boolean isLeaf;
	
	public UserBean uBean;
	
	public DepartmentBean dBean;
	
	public ContactsBean(String mId, String mParentId, String mName, UserBean uBean, DepartmentBean dBean)
	{
		super();
		this.mId = mId;
		this.mParentId = mParentId;
		this.mName = mName;
		// Example: new ContactsBean(id, parent, name, user, null) gives isLeaf true, while passing
		// a department gives false.
		this.isLeaf = dBean == null ? true : false;
		this.uBean = uBean;
		this.dBean = dBean;
	}
	
	public DepartmentBean getdBean()
	{
		return dBean;
	}
	
	public String getmId()
	{
		return mId;
	}
	
	public String getmName()
	{
		return mName;
	}
	
	public String getmParentId()
	{
		return mParentId;
	}
	
	public UserBean getuBean()
	{
		return uBean;
	}
	
	public boolean isLeaf()
	{
		return isLeaf;
	}
	
	/**
	 * Changing dBean here does not recompute isLeaf, so call setLeaf as well if the node type
	 * changes.
	 */
	public void setdBean(DepartmentBean dBean)
	{
		this.dBean = dBean;
	}
	
	public void setLeaf(boolean isLeaf)
	{
		this.isLeaf = isLeaf;
	}
	
	public void setmId(String mId)
	{
		this.mId = mId;
	}
	
	public void setmName(String mName)
	{
		this.mName = mName;
	}
	
	public void setmParentId(String mParentId)
	{
		this.mParentId = mParentId;
	}
	
	public void setuBean(UserBean uBean)
	{
		this.uBean = uBean;
	}

	@Override
	public String toString() {
		return "ContactsBean{" +
				"mId='" + mId + '\'' +
				", mParentId='" + mParentId + '\'' +
				", mName='" + mName + '\'' +
				", uBean=" + uBean +
				", dBean=" + dBean +
				'}';
	}
}
