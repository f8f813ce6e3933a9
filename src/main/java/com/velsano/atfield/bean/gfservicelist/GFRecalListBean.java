/*
 * Pairs a package name with the list of recall entries for it, and fills the recall slot of
 * GFPackagesBean.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFRecalListBean implements Serializable {
    public static final String TAG = "GFRecallList";

    public static final long serialVersionUID = 20150830L;

    /**
     * Gson reads the services key into GFRecallBean elements, and because TAG is a static constant
     * it plays no part in that JSON.
     */
    private List<GFRecallBean> services;
    private String packagename;

    public List<GFRecallBean> getServices() {
        return services;
    }

    public void setServices(List<GFRecallBean> services) {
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
        return "GFRecalListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
