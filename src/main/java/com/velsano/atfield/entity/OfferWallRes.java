/*
 * Response to an offer-wall report. Gson maps the JSON "data" object onto the offer-wall info
 * field, alongside the status meta from the base response.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class OfferWallRes extends BaseRes {
    @SerializedName("data")
    private OfferWallInfo offerWallInfo;

    public OfferWallInfo getOfferWallInfo() {
        return offerWallInfo;
    }

    public void setOfferWallInfo(OfferWallInfo offerWallInfo) {
        this.offerWallInfo = offerWallInfo;
    }

    @Override
    public String toString() {
        return "OfferWallRes{" +
                "offerWallInfo=" + offerWallInfo +
                '}';
    }
}
