/*
 * Adds utczone and sign to the base request parameters for a check-in call.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class CheckInReq extends BaseReq {
    @SerializedName("sign")
    private String sign;
    @SerializedName("utczone")
    private String utczone;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getUtczone() {
        return utczone;
    }

    public void setUtczone(String utczone) {
        this.utczone = utczone;
    }

    /**
     * Calls super first so that platform, app_version, zToken and timestamp are included, then
     * puts utczone and sign. Both are read from the fields at call time, so they must be set
     * beforehand.
     */
    @Override
    public RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("utczone", utczone);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "FetchFeedReq [sign=" + sign + "]";
    }
}
