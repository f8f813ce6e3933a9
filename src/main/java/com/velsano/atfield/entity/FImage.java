/*
 * Gson-mapped size of a picture. url, width and height read the JSON keys of the same names, and
 * width and height stay 0 when a key is absent.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a picture: its address and pixel size.
 */
public class FImage {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Prints all three fields.
        return "FImage [url=" + url + ", width=" + width + ", height=" + height + "]";
    }
}
