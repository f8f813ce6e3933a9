/*
 * Response to a gem purchase. Gson fills the status meta held by the base response and maps the
 * JSON "data" object onto the purchase info field.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class IapBuyGemsRes extends BaseRes {
    @SerializedName("data")
    private IapBuyGemsInfo iapBuyGemsInfo;

    public IapBuyGemsInfo getIapBuyGemsInfo() {
        return iapBuyGemsInfo;
    }

    public void setIapBuyGemsInfo(IapBuyGemsInfo iapBuyGemsInfo) {
        this.iapBuyGemsInfo = iapBuyGemsInfo;
    }

    @Override
    public String toString() {
        return "IapBuyGemsRes{" +
                "meta=" + meta +
                "iapBuyGemsInfo=" + iapBuyGemsInfo +
                '}';
    }
}
