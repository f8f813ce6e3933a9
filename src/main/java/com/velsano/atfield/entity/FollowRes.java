/*
 * Response whose data object Gson reads into a FollowInfo, next to the meta field inherited from
 * BaseRes.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class FollowRes extends BaseRes {

    @SerializedName("data")
    private FollowInfo followInfo;

    public FollowInfo getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(FollowInfo followInfo) {
        this.followInfo = followInfo;
    }

    @Override
    public String toString() {
        return "PopUUserInfoRes [meta=" + meta + ", userInfo=" + followInfo + "]";
    }
}
