package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of errorcode.json: a service error code and the message shown for it.
 */
public class ErrorInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("error_message")
    private String error_message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    @Override
    public String toString() {
        return "ErrorInfo [code=" + code + ", error_message=" + error_message + "]";
    }
}
