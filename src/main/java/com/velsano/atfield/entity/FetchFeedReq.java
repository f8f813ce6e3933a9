package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

/**
 * Feed request that adds cursor and sign to the common params. cursor is an int and goes out as
 * 0 for the first page.
 */
public class FetchFeedReq extends BaseReq {
    @SerializedName("cursor")
    private int cursor;
    @SerializedName("sign")
    private String sign;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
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
        requestParams.put("cursor", cursor);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "FetchFeedReq [cursor=" + cursor + ", sign=" + sign + "]";
    }
}
