/*
 * Carries the registration fields as Gson-mapped strings and adds them to the HTTP form parameters
 * that BaseReq builds. getRequestParams starts from the parent's common parameters and puts the
 * four fields of this class on top.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

/**
 * Registration request: channel_id, device_id, user_name and sign on top of the common params.
 * Null fields are left out by RequestParams, so the same class also serves the signed user-info
 * GET, which sets only sign.
 */
public class RegisterReq extends BaseReq {
    @SerializedName("channel_id")
    private String channel_id;
    @SerializedName("device_id")
    private String device_id;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("sign")
    private String sign;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        // Starts from the common parameters BaseReq supplies, so every request built from this
        // class carries them as well.
        RequestParams requestParams = super.getRequestParams();
        // Each form key below is spelled like the @SerializedName value of its field, so the form
        // and JSON views of this request use the same names.
        requestParams.put("channel_id", channel_id);
        requestParams.put("device_id", device_id);
        requestParams.put("user_name", user_name);
        // sign is sent exactly as set. Nothing here computes it, so the caller has to set it
        // before getRequestParams is called.
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "RegisterReq{" +
                "channel_id='" + channel_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
