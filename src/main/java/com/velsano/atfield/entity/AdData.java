/*
 * Gson-mapped offer record. Each field reads the snake_case JSON key named in its SerializedName,
 * so Java names can change but the annotations must keep matching the server's keys. It is
 * Serializable, and a missing key leaves a string field null and price 0.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One self-promoted app offer: the app's package name (app_id), the gems it pays, an optional
 * click address, and what the offer screen shows.
 */
public class AdData implements Serializable {
    /**
     * Fixed serialization version id. Changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("app_id")
    private String appId;
    /**
     * price is an int, so a fractional or non-numeric JSON value cannot be read into it.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("click")
    private String click;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("description")
    private String description;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Only id, price and name are printed. click, imageUrl and description are left out.
        return "AdData [appId=" + appId + ", price=" + price + ", appName=" + appName + "]";
    }
}
