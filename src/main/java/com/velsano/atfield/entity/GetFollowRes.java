/*
 * Response whose data object Gson reads into a GetFollowInfo, exposed through getFollowInfo, next
 * to the meta field inherited from BaseRes.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class GetFollowRes extends BaseRes {

    @SerializedName("data")
    private GetFollowInfo followInfo;

    public GetFollowInfo getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(GetFollowInfo followInfo) {
        this.followInfo = followInfo;
    }

    @Override
    public String toString() {
        return "PopUUserInfoRes [meta=" + meta + ", userInfo=" + followInfo + "]";
    }
}
