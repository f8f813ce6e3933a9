/*
 * Request that reports an offer-wall task to the server. It carries the task id, the offer wall's
 * name, a coin amount and a signature, added on top of the base request's common parameters.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class OfferWallReq extends BaseReq {
    @SerializedName("task_uuid")
    private String task_uuid;

    @SerializedName("offerwall_name")
    private String offerwall_name;

    /**
     * Coin amount for the task. Because it is an int, a value that is never set goes out as 0
     * rather than being left out.
     */
    @SerializedName("coins")
    private int coins;

    @SerializedName("sign")
    private String sign;

    public String getTask_uuid() {
        return task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }

    public String getOfferwall_name() {
        return offerwall_name;
    }

    public void setOfferwall_name(String offerwall_name) {
        this.offerwall_name = offerwall_name;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public RequestParams getRequestParams() {
        // The base parameters come first so the shared fields are not lost. The task fields and
        // the signature are then added under their JSON key names.
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("task_uuid", task_uuid);
        requestParams.put("offerwall_name", offerwall_name);
        requestParams.put("coins", coins);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "OfferWallReq{" +
                "task_uuid='" + task_uuid + '\'' +
                ", offerwall_name='" + offerwall_name + '\'' +
                ", coins=" + coins +
                ", sign='" + sign + '\'' +
                '}';
    }
}
