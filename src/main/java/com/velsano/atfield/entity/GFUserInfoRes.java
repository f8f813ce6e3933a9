/*
 * Response whose data object Gson reads into a GFUserInfo, which SessionManager.setUserInfo can
 * then store and persist.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class GFUserInfoRes extends BaseRes {

    @SerializedName("data")
    private GFUserInfo userInfo;

    public GFUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GFUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "PopUUserInfoRes [meta=" + meta + ", userInfo=" + userInfo + "]";
    }
}
