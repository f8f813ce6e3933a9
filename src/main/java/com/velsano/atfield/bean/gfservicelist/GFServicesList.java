/*
 * Root of the service-listing tree: FetchServiceListRes holds it as its data, and it holds one
 * GFPackagesBean under the key packages.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

public class GFServicesList implements Serializable {
    public static final String TAG = "GFServicesList";

    public static final long serialVersionUID = 20150830L;

    /**
     * The field is package-private and has no annotation, but Gson still fills it by reflection
     * under the key packages.
     */
    GFPackagesBean packages;

    public GFPackagesBean getPackages() {
        return packages;
    }

    public void setPackages(GFPackagesBean packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        return "GFServicesList{" +
                "packages=" + packages +
                '}';
    }
}
