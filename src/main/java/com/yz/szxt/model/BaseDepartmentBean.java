/*
 * Serializable department record holding an id, a name, the parent's id and name, an integer level
 * and commOrgLevel; the fields are public and also reachable through getters and setters, and
 * toString prints all six.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 部门数据
 */
public class BaseDepartmentBean implements Serializable {
    /**
     * Stream version id; altering it breaks deserialization of instances written before the
     * change.
     */
    public static final long serialVersionUID = -8432159324395301397L;
    //部门ID
    public String DeptID;
    //部门名称
    public String DeptName;
    //部门父节点ID
    public String DeptParentID;
    //部门父节点名称
    public String DeptFatherName;
    //部门层级
    public int SortLevel;
    public String commOrgLevel;

    public String getCommOrgLevel() {
        return commOrgLevel;
    }

    public void setCommOrgLevel(String commOrgLevel) {
        this.commOrgLevel = commOrgLevel;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String DeptID) {
        this.DeptID = DeptID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getDeptParentID() {
        return DeptParentID;
    }

    public void setDeptParentID(String DeptParentID) {
        this.DeptParentID = DeptParentID;
    }

    public String getDeptFatherName() {
        return DeptFatherName;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setDeptFatherName(String deptFatherName) {
        DeptFatherName = deptFatherName;
    }

    /**
     * SortLevel is a primitive int, so an unset level reads as 0 rather than null.
     */
    public int getSortLevel() {
        return SortLevel;
    }

    public void setSortLevel(int sortLevel) {
        SortLevel = sortLevel;
    }

    @Override
    public String toString() {
        return "DepartmentBean{" +
                "DeptID='" + DeptID + '\'' +
                ", DeptName='" + DeptName + '\'' +
                ", DeptParentID='" + DeptParentID + '\'' +
                ", DeptFatherName='" + DeptFatherName + '\'' +
                ", SortLevel=" + SortLevel +
                ", commOrgLevel='" + commOrgLevel + '\'' +
                '}';
    }
}
