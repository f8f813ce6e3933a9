package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The replacement app to offer when this one is out of date: its package and display name.
 */
public class UmengPreventDownShelf {
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("app_name")
    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "UmengPreventDownShelf [packageName=" + packageName + ", appName=" + appName + "]";
    }
}
