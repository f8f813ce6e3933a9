/*
 * Plain holder, filled by Gson, of one integer ratio per offer-wall provider, keyed by the
 * provider names in the JSON. It only holds the numbers and does no work with them.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class OfferwallShowRatio {
    @SerializedName("sponsorpay")
    private int sponsorpay;

    @SerializedName("tapjoy")
    private int tapjoy;

    @SerializedName("nativex")
    private int nativex;

    @SerializedName("supersonic")
    private int supersonic;

    @SerializedName("getjar")
    private int getjar;

    /**
     * The accessor names use mixed case (SponsorPay, NativeX) while the fields and JSON keys are
     * lower case. Gson reads the annotated fields directly, so renaming an accessor leaves the
     * JSON mapping unchanged.
     */
    public void setSponsorPay(int ratio) {
        this.sponsorpay = ratio;
    }

    public int getSponsorPay() {
        return this.sponsorpay;
    }

    public int getTapjoy() {
        return tapjoy;
    }

    public void setTapjoy(int tapjoy) {
        this.tapjoy = tapjoy;
    }

    public int getNativeX() {
        return nativex;
    }

    public void setNativeX(int nativeX) {
        this.nativex = nativeX;
    }

    public int getSupersonic() {
        return supersonic;
    }

    public void setSupersonic(int supersonic) {
        this.supersonic = supersonic;
    }

    public int getGetjar() {
        return getjar;
    }

    public void setGetjar(int getjar) {
        this.getjar = getjar;
    }
}
