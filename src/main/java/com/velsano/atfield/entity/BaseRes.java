package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every backend response: the "meta" status block. Subclasses add their own "data".
 */
public class BaseRes {
    @SerializedName("meta")
    protected Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "BaseRes [meta=" + meta + "]";
    }
}
