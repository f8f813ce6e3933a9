/*
 * Pairs a package name with the list of consume entries for it, and fills the consume slot of
 * GFPackagesBean.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFConsumeListBean implements Serializable {
    public static final String TAG = "GFConsumeList";

    public static final long serialVersionUID = 20150830L;

    /**
     * Nothing here initialises the list, so it stays null when the payload lacks the services key,
     * and callers that iterate over it should check first.
     */
    private List<GFConsumeBean> services;
    private String packagename;

    public List<GFConsumeBean> getServices() {
        return services;
    }

    public void setServices(List<GFConsumeBean> services) {
        this.services = services;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    @Override
    public String toString() {
        return "GFConsumeListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
