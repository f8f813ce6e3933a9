/*
 * Request carrying a UTC zone string and a signature, sent on top of the base request's common
 * fields.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class RecallReq extends BaseReq {
    @SerializedName("utczone")
    private String utczone;

    @SerializedName("sign")
    private String sign;

    public String getUtczone() {
        return utczone;
    }

    public void setUtczone(String utczone) {
        this.utczone = utczone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        // The base parameters go first so the shared fields stay, then the zone and signature are
        // added under their JSON key names.
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("utczone", utczone);
        requestParams.put("sign", sign);
        return requestParams;
    }
}
