/*
 * Describes one in-app purchase entry by its price, service name, hosted button id and an iap
 * integer, and GFIapListBean collects these for each package.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

public class GFIapBean implements Serializable {
    public static final String TAG = "GFIap";

    public static final long serialVersionUID = 20150830L;

    /**
     * The price is a plain int, and no unit or currency is recorded with it here.
     */
    private int price;
    private String servicename;
    /**
     * The field name doubles as the JSON key, so renaming it to another style would stop it from
     * being filled.
     */
    private String hosted_button_id;
    private int iap;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getHosted_button_id() {
        return hosted_button_id;
    }

    public void setHosted_button_id(String hosted_button_id) {
        this.hosted_button_id = hosted_button_id;
    }

    public int getIap() {
        return iap;
    }

    public void setIap(int iap) {
        this.iap = iap;
    }

    /**
     * The two strings are quoted and the two ints are left bare, for example GFIapBean{price=99,
     * servicename='x', hosted_button_id='y', iap=1}.
     */
    @Override
    public String toString() {
        return "GFIapBean{" +
                "price=" + price +
                ", servicename='" + servicename + '\'' +
                ", hosted_button_id='" + hosted_button_id + '\'' +
                ", iap=" + iap +
                '}';
    }
}
