package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

/**
 * Reports users who unfollowed: request_id, the ids as a JSON array string (for example
 * ["11","22"]) and sign. The ids go out under the key "userids", the name the signature uses.
 */
public class PunishmentReq extends BaseReq {
    @SerializedName("request_id")
    private String request_id;
    @SerializedName("userids")
    private String user_ids;
    @SerializedName("sign")
    private String sign;

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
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
        requestParams.put("request_id", request_id);
        requestParams.put("userids", user_ids);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "PunishmentReq{" +
                "request_id='" + request_id + '\'' +
                ", user_ids='" + user_ids + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
