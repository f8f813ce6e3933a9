package com.selmerel.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the purchase data (JSON) that the billing service reports. */
public class Purchase {
    private final String mSku;
    private final String mToken;
    private final String mDeveloperPayload;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mToken = o.optString("purchaseToken");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() { return mSku; }

    public String getToken() { return mToken; }

    public String getDeveloperPayload() { return mDeveloperPayload; }
}
