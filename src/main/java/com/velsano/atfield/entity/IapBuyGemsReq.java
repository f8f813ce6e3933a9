/*
 * Request body for a gem purchase made through in-app billing. It carries the package name, the
 * purchase data and a signature, and adds them to the base request's common fields when the
 * network layer asks for its parameters.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class IapBuyGemsReq extends BaseReq {
    @SerializedName("package_name")
    private String package_name;

    @SerializedName("purchase_data")
    private String purchase_data;

    @SerializedName("sign")
    private String sign;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPurchase_data() {
        return purchase_data;
    }

    public void setPurchase_data(String purchase_data) {
        this.purchase_data = purchase_data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        // Starts from the base class's parameters so the shared fields set elsewhere are kept,
        // then adds this request's three values under the same keys as their serialized names.
        RequestParams params = super.getRequestParams();
        params.put("package_name", package_name);
        params.put("purchase_data", purchase_data);
        params.put("sign", sign);

        return params;
    }

    @Override
    public String toString() {
        return "IapBuyGemsReq{" +
                "package_name='" + package_name + '\'' +
                ", purchase_data='" + purchase_data + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
