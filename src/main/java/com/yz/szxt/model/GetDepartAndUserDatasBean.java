/*
 * Holds users, departments and groups as three raw String values. Nothing here parses them, so
 * callers must decode each string into records themselves.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetDepartAndUserDatasBean implements Serializable
{
	
	public static final long serialVersionUID = 2568620484883421325L;
	
	public String users;
	
	public String departments;
	
	public String groups;
	
	public GetDepartAndUserDatasBean()
	{
		super();
	}
	
	public String getDepartments()
	{
		return departments;
	}
	
	public String getGroups()
	{
		return groups;
	}
	
	public String getUsers()
	{
		return users;
	}
	
	public void setDepartments(String departments)
	{
		this.departments = departments;
	}
	
	public void setGroups(String groups)
	{
		this.groups = groups;
	}
	
	public void setUsers(String users)
	{
		this.users = users;
	}

	/**
	 * Quotes each string so an empty value and an unset (null) one print differently.
	 */
	@Override
	public String toString() {
		return "GetDepartAndUserDatasBean{" +
				"users='" + users + '\'' +
				", departments='" + departments + '\'' +
				", groups='" + groups + '\'' +
				'}';
	}
}
