/*
 * Pairs a package name with the list of activity entries offered for it. GFPackagesBean holds one
 * of these in its activities slot, and the whole tree arrives inside FetchServiceListRes.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;
import java.util.List;

public class GFActivitiesListBean implements Serializable{
    public static final String TAG = "GFActivitiesList";

    public static final long serialVersionUID = 20150830L;

    private List<GFActivityBean> services;
    private String packagename;

    public List<GFActivityBean> getServices() {
        return services;
    }

    public void setServices(List<GFActivityBean> services) {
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
        return "GFActivitiesListBean{" +
                "services=" + services +
                ", packagename='" + packagename + '\'' +
                '}';
    }
}
