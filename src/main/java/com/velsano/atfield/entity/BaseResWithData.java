package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Any backend response read only for its meta, such as an error body. "data" is kept untyped.
 */
public class BaseResWithData extends BaseRes {
    @SerializedName("data")
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResWithData [meta=" + meta + ", data=" + data + "]";
    }
}
