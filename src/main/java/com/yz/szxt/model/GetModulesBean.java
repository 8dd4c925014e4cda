/*
 * Wraps a list of WebItemBean entries under moduleInfo. The setter stores the given list itself
 * and the getter returns it, so changes made through either reference are shared.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.util.List;

public class GetModulesBean implements Serializable {

    public static final long serialVersionUID = 5029290363451532817L;

    public List<WebItemBean> moduleInfo;

    public GetModulesBean() {
        super();
    }

    public List<WebItemBean> getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(List<WebItemBean> moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    @Override
    public String toString() {
        return "GetModulesBean{" +
                "moduleInfo=" + moduleInfo +
                '}';
    }
}
