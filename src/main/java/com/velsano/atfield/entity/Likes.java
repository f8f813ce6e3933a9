/*
 * Gson holder for a picture's like count, read from "count". The count is 0 when the key is
 * absent.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Like count of a picture.
 */
public class Likes {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "Likes [count=" + count + "]";
    }
}
