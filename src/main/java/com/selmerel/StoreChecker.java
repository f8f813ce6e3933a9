/*
 * Holds a static list of consumable skus and, at startup, consumes any of them still owned,
 * reporting each consume to an OutcomeCallback. init must run before PurchaseManager relies on
 * containsSku or the Amazon flag. It stores the list and listener and sets
 * PurchaseManager.isAmazon from the device brand. queryPurchases then chains setup, an inventory
 * query and one consumeAsync per owned sku on its own helper. A consume goes to onSuccess when it
 * succeeded and the payload has the "as89:aaa" prefix, and to onFailure otherwise.
 */
package com.selmerel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selmerel.callback.OutcomeCallback;
import com.selmerel.util.BillingHelper;
import com.selmerel.util.BillingResult;
import com.selmerel.util.Inventory;
import com.selmerel.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class StoreChecker {

    /**
     * Replaced by each init call; a null argument becomes an empty list, which makes the setup
     * callback skip the inventory query.
     */
    private static List<String> skus;
    private static OutcomeCallback listener;

    public static void init(Context context, List<String> skus, String pKey, OutcomeCallback callback) {
        listener = callback;
        if (skus == null) {
            StoreChecker.skus = new ArrayList<>();
        } else {
            StoreChecker.skus = skus;
        }
        detectAmazonStore();
        queryPurchases(context, pKey);
    }

    private static void detectAmazonStore() {
        final String amazon = "Amazon";
        // Exact, case-sensitive match on Build.BRAND; nothing here sets the flag back to false.
        if (Build.BRAND.equals(amazon)) {
            PurchaseManager.isAmazon = true;
        }
    }


    public static void queryPurchases(Context context, String pKey) {

        if (PurchaseManager.isAmazon) {
            return;
        }

        // A local helper, separate from any PurchaseManager's, kept alive only through the
        // listeners that capture it.
        final BillingHelper helper = new BillingHelper(context.getApplicationContext(), pKey);
        helper.enableDebugLogging(false);

        final BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, BillingResult result) {

                // Null inputs are dropped without reporting to the listener.
                if (purchase == null || result == null)
                    return;

                String itemSku = purchase.getSku();
                String devPayload = purchase.getDeveloperPayload();
                String token = purchase.getToken();

                if (result.isSuccess() && !TextUtils.isEmpty(devPayload) && devPayload.startsWith("as89:aaa")) {

                    //Restore if failed but is owned already
                    if (StoreChecker.listener != null) {
                        StoreChecker.listener.onSuccess(itemSku, token);
                    }


                } else {

                    if (StoreChecker.listener != null) {
                        StoreChecker.listener.onFailure(itemSku, token);
                    }
                }
            }

        };


        final BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                // A failed query or a null inventory produces no callbacks at all.
                if (result == null || inventory == null || !result.isSuccess())
                    return;

                // Reads the static field when the callback runs, so a later init changes which
                // skus are checked.
                List<String> mSubscriptionsSkus = skus;

                if (mSubscriptionsSkus == null || mSubscriptionsSkus.isEmpty())
                    return;

                for (String sku : mSubscriptionsSkus) {

                    // Skus that are not owned are skipped silently, so the listener hears only
                    // about owned items.
                    if (inventory.getPurchase(sku) != null) {
                        try {
                            //Consume the owned item
                            helper.consumeAsync(inventory.getPurchase(sku), consumeListener);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };


        try {

            helper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (result == null) return;

                    List<String> mSubscriptionsSkus = skus;

                    // Queries only after setup succeeds and the list is non-empty.
                    if (result.isSuccess() && mSubscriptionsSkus != null && !mSubscriptionsSkus.isEmpty())
                        helper.queryInventoryAsync(true, mSubscriptionsSkus, inventoryListener);

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Linear, exact-match search; sku must be non-null whenever the list is non-empty.
     */
    public static boolean containsSku(String sku) {

        if (skus != null) {
            for (String prodSKU : skus) {
                if (sku.equals(prodSKU))
                    return true;
            }
        }
        return false;
    }


}
