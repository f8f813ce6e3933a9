/*
 * Request that adds follows_expected, data, device_id, channel_id and sign to the base parameters
 * built by BaseReq.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class GetFollowReq extends BaseReq {
    /**
     * follows_expected is an int that defaults to 0 when it is never set, and that 0 is still
     * sent.
     */
    @SerializedName("follows_expected")
    private int follows_expected;
    @SerializedName("data")
    private String data;
    @SerializedName("device_id")
    private String device_id;
    @SerializedName("channel_id")
    private String channel_id;
    @SerializedName("sign")
    private String sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFollows_expected() {
        return follows_expected;
    }

    public void setFollows_expected(int follows_expected) {
        this.follows_expected = follows_expected;
    }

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Takes the base parameters first, then adds its five keys, reading each from its field at
     * call time, so every setter must run before this is called. The order of the puts does not
     * matter because each key is distinct.
     */
    @Override
    public RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("follows_expected", follows_expected);
        requestParams.put("data", data);
        requestParams.put("device_id", device_id);
        requestParams.put("channel_id", channel_id);
        requestParams.put("sign", sign);

        return requestParams;
    }
}
