package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Status block of every backend response, read from "meta". code is 200 on success, otherwise a
 * service error code such as 25002; error_type names the error.
 */
public class Meta {
    @SerializedName("code")
    private int code;
    @SerializedName("error_type")
    private String error_type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    @Override
    public String toString() {
        return "Meta [code=" + code + ", error_type=" + error_type + "]";
    }
}
