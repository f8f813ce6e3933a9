/*
 * Pairs a package name with the list of daily login entries for it, and fills the dailylogin slot
 * of GFPackagesBean.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFDailyLoginListBean implements Serializable {
    public static final String TAG = "GFDailyLoginList";

    public static final long serialVersionUID = 20150830L;

    private List<GFDailyLoginBean> services;
    private String packagename;

    public List<GFDailyLoginBean> getServices() {
        return services;
    }

    public void setServices(List<GFDailyLoginBean> services) {
        this.services = services;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * The list prints through each element's own toString, so how detailed the output is depends
     * on GFDailyLoginBean, and a null list prints as the word null.
     */
    @Override
    public String toString() {
        return "GFDailyLoginListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
