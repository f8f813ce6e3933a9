/*
 * Gson target for the error-code asset. The "errors" array becomes the list of ErrorInfo entries,
 * and the list stays null when the key is missing.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list in the asset errorcode.json, under "errors".
 */
public class ErrorCodes {
    @SerializedName("errors")
    private List<ErrorInfo> errors;

    public List<ErrorInfo> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorInfo> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        return "ErrorCodes [errors=" + errors + "]";
    }
}
