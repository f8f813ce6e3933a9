/*
 * Pairs a package name with the list of basic service entries for it, and fills the basic slot of
 * GFPackagesBean.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFBasicListBean implements Serializable {
    public static final String TAG = "GFBasicList";

    /**
     * This is the same value used by GFPackagesBean and GFServicesList, and changing it makes
     * instances serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = 20150830L;

    private String packagename;
    private List<GFBasicBean> services;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public List<GFBasicBean> getServices() {
        return services;
    }

    public void setServices(List<GFBasicBean> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        return "GFBasicListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
