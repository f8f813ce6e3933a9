/*
 * Message list request that adds sign to the common params built by BaseReq.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

/**
 * Message list request: the common params plus sign.
 */
public class FetchMessageListReq extends BaseReq {
    @SerializedName("sign")
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        // The parent's params are built first and sign is added to them. The field is read at call
        // time, so it must be set before this runs.
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "FetchMessageListReq [sign=" + sign + "]";
    }
}
