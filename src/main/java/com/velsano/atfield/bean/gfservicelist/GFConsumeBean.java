/*
 * Serializable holder for one consume service's name and its coin price. Both fields are plain,
 * and toString prints them together.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

/**
 * One consume service, such as "follow", with its price in coins.
 */
public class GFConsumeBean implements Serializable {
    public static final String TAG = "GFConsume";

    /**
     * Fixed serialization version id. Changing it makes earlier serialized instances unreadable.
     */
    public static final long serialVersionUID = 20150830L;

    private String servicename;
    /**
     * The price is a plain int and stays 0 until it is set.
     */
    private int price;

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "GFConsumeBean{" +
                "servicename='" + servicename + '\'' +
                ", price=" + price +
                '}';
    }
}
