package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

/**
 * Reports a vote: target_id is the id of the picture that was liked. Adds target_id and sign to
 * the common params.
 */
public class FollowReq extends BaseReq {
    @SerializedName("target_id")
    private String target_id;
    @SerializedName("sign")
    private String sign;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("target_id", target_id);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "FollowReq{" +
                "target_id='" + target_id + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
