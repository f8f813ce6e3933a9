package com.selmerel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * In-app billing helper over the Google Play billing service.
 *
 * Every purchase that the service reports (a finished purchase flow, or an owned item found by
 * queryInventoryAsync) must carry a signature that verifies against the app's public key (Base64
 * X.509 RSA key, SHA1withRSA over the purchase data). A missing or unreadable key, or a missing or
 * wrong signature, fails verification: the purchase is not handed on and the result is
 * RESPONSE_VERIFICATION_FAILED.
 *
 * startSetup answers at once; the Async methods answer later on the main thread. Only one purchase
 * flow runs at a time: it ends in handleActivityResult (request code of launchPurchaseFlow), or
 * when flagEndAsync is called.
 */
public class BillingHelper {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BAD_RESPONSE = -1002;
    public static final int RESPONSE_VERIFICATION_FAILED = -1003;
    public static final int RESPONSE_SEND_INTENT_FAILED = -1004;
    public static final int RESPONSE_USER_CANCELLED = -1005;
    public static final int RESPONSE_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "BillingHelper";

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    private final Context mContext;
    private final String mPublicKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mAsyncInProgress = false;
    private int mRequestCode;
    private PurchaseListener mPurchaseListener;

    public BillingHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Asks the service whether billing is supported; the listener hears at once. */
    public void startSetup(SetupListener listener) {
        int response = InAppBillingService.isBillingSupported(mContext.getPackageName());
        BillingResult result;
        if (response == RESPONSE_OK) {
            mSetupDone = true;
            result = new BillingResult(RESPONSE_OK, "Setup successful.");
        } else {
            result = new BillingResult(response, "Billing is not available.");
        }
        logDebug("Setup finished: " + result);
        if (listener != null) listener.onSetupFinished(result);
    }

    /**
     * Opens the purchase screen for the sku; its answer comes back to the activity's
     * onActivityResult with requestCode and must be passed to handleActivityResult. When the
     * service refuses at once (e.g. 7, item already owned), the listener hears it at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener,
                                   String extraData) {
        checkSetupDone("launchPurchaseFlow");
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't launch a purchase flow while another one is in progress.");
        }

        Bundle buyIntentBundle = InAppBillingService.getBuyIntent(mContext.getPackageName(), sku, extraData);
        int response = buyIntentBundle.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != RESPONSE_OK) {
            logDebug("Unable to buy " + sku + ", response " + response);
            if (listener != null) listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item " + sku), null);
            return;
        }

        Intent buyIntent = buyIntentBundle.getParcelable(InAppBillingService.BUY_INTENT);
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            act.startActivityForResult(buyIntent, requestCode);
        } catch (RuntimeException e) {
            Log.w(TAG, "Failed to open the purchase screen: " + e);
            flagEndAsync();
            mPurchaseListener = null;
            if (listener != null) {
                listener.onPurchaseFinished(new BillingResult(RESPONSE_SEND_INTENT_FAILED, "Failed to send intent."), null);
            }
        }
    }

    /**
     * Handles the purchase screen's answer. Returns false when the request code is not the one of
     * the running purchase flow; otherwise the purchase listener hears the outcome.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mAsyncInProgress || requestCode != mRequestCode) return false;

        flagEndAsync();
        PurchaseListener listener = mPurchaseListener;
        mPurchaseListener = null;

        BillingResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(RESPONSE_USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new BillingResult(RESPONSE_BAD_RESPONSE, "Null data in purchase result.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new BillingResult(RESPONSE_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else {
            int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, RESPONSE_BAD_RESPONSE);
            String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
            if (response != RESPONSE_OK) {
                result = new BillingResult(response, "Problem purchasing item.");
            } else if (purchaseData == null) {
                result = new BillingResult(RESPONSE_BAD_RESPONSE, "No purchase data in purchase result.");
            } else if (!verifyPurchase(purchaseData, signature)) {
                result = new BillingResult(RESPONSE_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new BillingResult(RESPONSE_OK, "Success");
                } catch (JSONException e) {
                    result = new BillingResult(RESPONSE_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        if (listener != null) listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /** Consumes the purchase (it is no longer owned and can be bought again). */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        checkSetupDone("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int response = InAppBillingService.consumePurchase(mContext.getPackageName(), purchase.getToken());
                BillingResult result = response == RESPONSE_OK
                        ? new BillingResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku())
                        : new BillingResult(response, "Error consuming sku " + purchase.getSku());
                logDebug("Consume finished: " + result);
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Finds the owned purchases whose signature verifies. The item details (querySkuDetails,
     * moreSkus) are not read by anyone and are not fetched.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final InventoryListener listener) {
        checkSetupDone("queryInventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle owned = InAppBillingService.getPurchases(mContext.getPackageName());
                int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
                if (response != RESPONSE_OK) {
                    if (listener != null) listener.onQueryInventoryFinished(new BillingResult(response, "Error querying owned items."), null);
                    return;
                }

                Inventory inventory = new Inventory();
                boolean verificationFailed = false;
                List<String> dataList = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
                List<String> signatureList = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                for (int i = 0; dataList != null && i < dataList.size(); i++) {
                    String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
                    try {
                        if (verifyPurchase(dataList.get(i), signature)) {
                            inventory.addPurchase(new Purchase(dataList.get(i)));
                        } else {
                            verificationFailed = true;
                        }
                    } catch (JSONException e) {
                        verificationFailed = true;
                    }
                }

                BillingResult result = verificationFailed
                        ? new BillingResult(RESPONSE_VERIFICATION_FAILED, "Signature verification failed for an owned item.")
                        : new BillingResult(RESPONSE_OK, "Inventory refresh successful.");
                logDebug("Inventory query finished: " + result);
                if (listener != null) listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /** Ends the running purchase flow, so that another one can start. */
    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    /** Stops the helper: pending answers are dropped and nothing more can be done with it. */
    public void dispose() {
        mHandler.removeCallbacksAndMessages(null);
        mSetupDone = false;
        mPurchaseListener = null;
        flagEndAsync();
    }

    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing key or signature.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("BillingHelper is not set up; can't " + operation + ".");
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
