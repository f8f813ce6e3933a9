/*
 * Wraps a BillingHelper for one Activity and routes its purchase and consume callbacks to a
 * caller's ResultCallback. The constructor starts setup unless the static Amazon flag is already
 * set, and purchase launches a flow with a random payload. A successful purchase is reported
 * through onSuccess and then consumed if StoreChecker lists its sku; the consume outcome arrives
 * later through onConsumeFinished. A response of 7 instead sends the sku to consumeOwned. The
 * Activity must forward its results through handleActivityResult so the helper can complete a
 * flow, and dispose ends use of the helper.
 */
package com.selmerel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selmerel.callback.ResultCallback;
import com.selmerel.util.BillingHelper;
import com.selmerel.util.BillingResult;
import com.selmerel.util.DialogUtil;
import com.selmerel.util.Inventory;
import com.selmerel.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both listeners, so purchase and consumeAsync pass this instance to the helper.
 */
public class PurchaseManager implements BillingHelper.ConsumeListener,
        BillingHelper.PurchaseListener {

    private Activity activity;
    private ResultCallback resultCallback;
    private boolean initialized = false;
    /**
     * Set only by the setup callback, so until setup reports success, purchase shows an error
     * dialog instead of launching a flow.
     */
    private boolean billingSupported = false;
    private String payload = "";
    /**
     * Sku of the flow in progress; the purchase and consume callbacks overwrite it with the sku
     * carried by the returned Purchase.
     */
    private String currentSku = "";

    /**
     * Shared with StoreChecker, which sets it from the device brand; it must be set before
     * construction for setup to be skipped.
     */
    protected static boolean isAmazon = false;
    private BillingHelper helper = null;

    public PurchaseManager(Activity activity, String pKey) {
        this.activity = activity;

        if (!isAmazon) {
            setup(pKey);

        }
    }

    public void purchase(String sku, int requestCode, ResultCallback resultCallback) {

        // An empty sku or a null callback returns quietly, with no dialog and no callback.
        if (TextUtils.isEmpty(sku) || resultCallback == null) return;

        currentSku = sku;
        this.resultCallback = resultCallback;

        if (billingSupported && !isAmazon) {

            try {
                // Exceptions from launching are caught and dropped, so the callback receives
                // nothing for that attempt.
                helper.launchPurchaseFlow(activity, sku, requestCode, this, generatePayload());
            } catch (Exception e) {
            }
        } else {
            // Also reached while setup is still pending, since billingSupported starts false.
            showError(R.string.iap_need_googleplay);
        }
    }

    private void showError(int string) {
        if (activity != null) {
            DialogUtil.showDialog(activity, string);
        }
    }


    private void setup(String pKey) {
        helper = new BillingHelper(activity, pKey);

        helper.enableDebugLogging(false);

        try {
            helper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    // A null or failed result leaves billingSupported false.
                    if (result == null) return;

                    if (result.isSuccess()) {
                        billingSupported = true;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {

        // After dispose the helper is null, so late callbacks are dropped here.
        if (helper == null) return;
        if (result == null) return;

        if (result.isFailure()) {
            // already owned: consume it
            if (result.getResponse() == 7) {

                // Returning here skips flagEndAsync and the error dialog below.
                consumeOwned(currentSku);

                return;
            }

            helper.flagEndAsync();

            // handle error
            if (result.getResponse() != -1005) {
                // A -1005 failure ends with neither a dialog nor a callback.
                showError(R.string.iap_failure);
            }

        } else if (purchase != null && isValidPayload(purchase)) {

            currentSku = purchase.getSku();
            String token = purchase.getToken();

            // Fires before any consume, so a caller can see onSuccess and then a consume outcome
            // for the same sku.
            resultCallback.onSuccess(currentSku, token);


            // A sku missing from StoreChecker's list is not consumed and gets onError right after
            // onSuccess.
            if (StoreChecker.containsSku(purchase.getSku()))

                helper.consumeAsync(purchase, this);
            else
                resultCallback.onError(currentSku, token);

        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {

        // Any null input is reported as onError with an empty token.
        if (purchase == null || result == null || helper == null) {

            resultCallback.onError(currentSku, "");

            return;
        }

        currentSku = purchase.getSku();

        String token = purchase.getToken();

        // A successful consume maps to onFailure and a failed one to onError, so callers must read
        // the callbacks with this mapping.
        if (result.isSuccess()) {
            resultCallback.onFailure(currentSku, token);
        } else {
            resultCallback.onError(currentSku, token);

        }
    }

    /**
     * Reports onSuccess with an empty token at once, then queries inventory for just this sku and
     * consumes the purchase found; that outcome becomes onFailure when the consume succeeds and
     * the payload has the "as89:aaa" prefix, otherwise onError.
     */
    private void consumeOwned(String sku) {

        if (resultCallback == null || helper == null) return;


        resultCallback.onSuccess(sku, "");

        List<String> skuToQuery = new ArrayList<>();
        skuToQuery.add(sku);

        helper.queryInventoryAsync(true, skuToQuery, new BillingHelper.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                // A null result or inventory, or no owned purchase below, ends the chain with no
                // further callback.
                if (result == null || inv == null || TextUtils.isEmpty(sku))
                    return;

                Purchase owned = inv.getPurchase(sku);
                if (owned != null) {
                    try {
                        //Consume the owned item
                        helper.consumeAsync(owned, new BillingHelper.ConsumeListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, BillingResult result) {

                                String itemSku = purchase.getSku();
                                String devPayload = purchase.getDeveloperPayload();
                                String token = purchase.getToken();

                                if (result.isSuccess() && !TextUtils.isEmpty(devPayload) && devPayload.startsWith("as89:aaa")) {

                                    //Restore if failed but is owned already
                                    if (resultCallback != null) {
                                        resultCallback.onFailure(itemSku, token);
                                    }


                                } else {

                                    if (resultCallback != null) {
                                        resultCallback.onError(itemSku, token);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Passes a purchase with no payload; otherwise it checks only the prefix, so "as89:aaa42"
     * passes even when the stored payload is "as89:aaa9000".
     */
    private boolean isValidPayload(Purchase purchase) {

        String responsePayload = purchase.getDeveloperPayload();
        return responsePayload == null || responsePayload.startsWith("as89:aaa");
    }

    private String generatePayload() {

        // Math.random() times 10000, cast to int, gives 0 to 9999; for example 0.12345 gives 1234
        // and the payload "as89:aaa1234".
        payload = "as89:aaa" + String.valueOf((int) (Math.random() * 10000));
        return payload;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the Activity that the result was not consumed here.
        if (helper == null || isAmazon) return false;

        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        // The helper is disposed only after a successful setup, but it is nulled either way, so
        // later callbacks return early.
        if (billingSupported) {
            if (helper != null) helper.dispose();
        }
        helper = null;
    }

}
