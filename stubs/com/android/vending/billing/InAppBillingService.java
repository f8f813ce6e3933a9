// Stand-in for the Google Play in-app billing service (the Play Store app's
// com.android.vending.billing.InAppBillingService). By default billing is unavailable, so nothing
// can be bought and nothing is owned. Only a test's own calls change that: setBillingAvailable,
// addPurchasable (an item that can be bought), addOwned (an item bought earlier and not yet
// consumed) and completePurchase (the person confirming on Play's purchase screen). Consuming an
// owned item removes it. The stand-in holds no Google signing key, so its purchases carry an empty
// signature.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_SKU = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    private static volatile boolean billingAvailable = false;
    private static final Set<String> purchasable = new CopyOnWriteArraySet<String>();
    /** Owned purchase data (JSON) by sku. */
    private static final Map<String, String> owned = new LinkedHashMap<String, String>();

    // ---- calls a test makes ----

    public static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    public static void addPurchasable(String sku) {
        purchasable.add(sku);
    }

    /** The item counts as bought earlier with this developer payload and not yet consumed. */
    public static synchronized void addOwned(String packageName, String sku, String developerPayload) {
        owned.put(sku, purchaseData(packageName, sku, developerPayload));
    }

    /**
     * The person confirms the purchase that buyIntent (from getBuyIntent) shows: the item becomes
     * owned, and the answer is the data Intent that the purchase screen returns with RESULT_OK.
     */
    public static synchronized Intent completePurchase(Intent buyIntent) {
        String packageName = buyIntent.getStringExtra(EXTRA_PACKAGE_NAME);
        String sku = buyIntent.getStringExtra(EXTRA_SKU);
        Intent data = new Intent();
        if (!billingAvailable) {
            data.putExtra(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
            return data;
        }
        if (!purchasable.contains(sku)) {
            data.putExtra(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
            return data;
        }
        if (owned.containsKey(sku)) {
            data.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            return data;
        }
        String json = purchaseData(packageName, sku, buyIntent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
        owned.put(sku, json);
        data.putExtra(RESPONSE_CODE, RESULT_OK);
        data.putExtra(INAPP_PURCHASE_DATA, json);
        data.putExtra(INAPP_DATA_SIGNATURE, "");
        return data;
    }

    /** Back to the default: billing unavailable, nothing purchasable or owned. */
    public static synchronized void reset() {
        billingAvailable = false;
        purchasable.clear();
        owned.clear();
    }

    // ---- calls the app's billing helper makes ----

    public static int isBillingSupported(String packageName) {
        return billingAvailable ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** RESPONSE_CODE and, when it is RESULT_OK, the BUY_INTENT that opens the purchase screen. */
    public static synchronized Bundle getBuyIntent(String packageName, String sku, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!billingAvailable) {
            bundle.putInt(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
        } else if (owned.containsKey(sku)) {
            bundle.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
        } else if (!purchasable.contains(sku)) {
            bundle.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
        } else {
            Intent intent = new Intent(ACTION_PURCHASE);
            intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
            intent.putExtra(EXTRA_SKU, sku);
            intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            bundle.putInt(RESPONSE_CODE, RESULT_OK);
            bundle.putParcelable(BUY_INTENT, intent);
        }
        return bundle;
    }

    /** RESPONSE_CODE and the owned purchases' data and signatures. */
    public static synchronized Bundle getPurchases(String packageName) {
        Bundle bundle = new Bundle();
        if (!billingAvailable) {
            bundle.putInt(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
            return bundle;
        }
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> signatureList = new ArrayList<String>();
        for (String json : owned.values()) {
            dataList.add(json);
            signatureList.add("");
        }
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, dataList);
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatureList);
        return bundle;
    }

    /** Consumes the owned purchase with this token. */
    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        if (!billingAvailable)
            return RESULT_BILLING_UNAVAILABLE;
        if (purchaseToken == null || purchaseToken.isEmpty())
            return RESULT_DEVELOPER_ERROR;
        Iterator<String> it = owned.values().iterator();
        while (it.hasNext()) {
            try {
                if (purchaseToken.equals(new JSONObject(it.next()).getString("purchaseToken"))) {
                    it.remove();
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static String purchaseData(String packageName, String sku, String developerPayload) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload == null ? "" : developerPayload);
            json.put("purchaseToken", UUID.randomUUID().toString());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
