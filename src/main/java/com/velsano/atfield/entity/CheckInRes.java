/*
 * Gson maps the reply's data object into a CheckInInfo, alongside the meta field inherited from
 * BaseRes, which toString also prints.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class CheckInRes extends BaseRes {
    @SerializedName("data")
    private CheckInInfo checkInInfo;

    public CheckInInfo getCheckInInfo() {
        return checkInInfo;
    }

    public void setCheckInInfo(CheckInInfo checkInInfo) {
        this.checkInInfo = checkInInfo;
    }

    @Override
    public String toString() {
        return "PopUUserInfoRes [meta=" + meta + ", checkInInfo=" + checkInInfo + "]";
    }
}
