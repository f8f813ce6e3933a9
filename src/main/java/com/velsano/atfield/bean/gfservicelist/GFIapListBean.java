/*
 * Pairs a package name with the list of GFIapBean purchase entries for it, and fills the iap slot
 * of GFPackagesBean.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFIapListBean implements Serializable {
    public static final String TAG = "GFIapList";

    public static final long serialVersionUID = 20150830L;

    private List<GFIapBean> services;
    private String packagename;

    public List<GFIapBean> getServices() {
        return services;
    }

    public void setServices(List<GFIapBean> services) {
        this.services = services;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * Nested beans print through their own toString, so a list of two entries reads
     * services=[GFIapBean{...}, GFIapBean{...}] inside this output.
     */
    @Override
    public String toString() {
        return "GFIapListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
