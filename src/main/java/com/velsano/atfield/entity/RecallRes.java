/*
 * Response whose JSON "data" object Gson maps onto the recall info, with the status meta inherited
 * from the base response.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class RecallRes extends BaseRes {
    @SerializedName("data")
    private RecallInfo recallInfo;

    public RecallInfo getRecallInfo() {
        return recallInfo;
    }

    public void setRecallInfo(RecallInfo recallInfo) {
        this.recallInfo = recallInfo;
    }

    @Override
    public String toString() {
        return "RecallRes{" +
                "meta=" + meta +
                "recallInfo=" + recallInfo +
                '}';
    }
}
