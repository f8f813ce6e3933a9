/*
 * Base for the app's screens. Every subclass gets a purchase helper, an Instagram client and a
 * loading dialog in onCreate, and the helper and dialog are released in onDestroy. showIapDialog
 * builds a dialog of five diamond packs once per activity, with prices read from stored service
 * data. Tapping a pack starts a purchase with request code 1234, and onActivityResult routes
 * results with that code back to the helper. The purchase outcome then shows or hides the loading
 * dialog, shows a toast, or hands the result to IapManager.
 */
package com.velsano.atfield.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsano.atfield.InterFace.Refreshable;
import com.velsano.atfield.R;
import com.velsano.atfield.dialog.LoadingDialog;
import com.velsano.atfield.manager.IapManager;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.Analytics;
import com.velsano.utils.FkLog;
import com.velsano.utils.ToastUtils;
import com.prilanor.instagram.InstagramApi;
import com.selmerel.PurchaseManager;
import com.selmerel.callback.ResultCallback;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created lazily by initIapHelper from the public string IapManager supplies; both onCreate
     * and purchaseSku call it, so a purchase always has a helper.
     */
    private PurchaseManager iapHelper;

    protected LoadingDialog loadingDialog;
    private DialogFragment iapDialog;
    protected InstagramApi instagramClient;

    /**
     * Replaced on every showIapDialog call, so the cached dialog's offerwall row notifies the most
     * recent caller.
     */
    private Refreshable offerwallListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIapHelper();

        instagramClient = InstagramApi.getInstance(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs unless the code is 1234 and the helper reports it consumed the result; any
        // other code, a null helper or an unhandled 1234 result falls through.
        if (1234 != requestCode || iapHelper == null || !iapHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both objects are created in onCreate, so releasing them here ties their lifetime to this
        // activity.
        if (iapHelper != null) {
            iapHelper.dispose();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initIapHelper() {
        if (iapHelper == null) {
            String publicString = IapManager.INSTANCE.getPublicString();
            iapHelper = new PurchaseManager(this, publicString);
        }
    }

    public void showIapDialog(final Refreshable refreshable) {
        this.offerwallListener = refreshable;

        // The builder and its DialogFragment are created on the first call only and reused on
        // later calls.
        if (iapDialog == null) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                @Override
                protected void onBuildDone(Dialog dialog) {
                    // Width comes from a dimension resource; the height wraps the five pack rows.
                    dialog.layoutParams((int) getResources().getDimension(R.dimen.iap_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    AppDataStore.getIapList().getServices();

                    ((TextView) dialog.findViewById(R.id.tv_iapprice1)).setText(String.valueOf(AppDataStore.getIapServiceByName(IapManager.DIAMONDS_SKU_ONE_BASE).getPrice()));
                    ((TextView) dialog.findViewById(R.id.tv_iapprice2)).setText(String.valueOf(AppDataStore.getIapServiceByName(IapManager.DIAMONDS_SKU_TWO_BASE).getPrice()));
                    ((TextView) dialog.findViewById(R.id.tv_iapprice3)).setText(String.valueOf(AppDataStore.getIapServiceByName(IapManager.DIAMONDS_SKU_THREE_BASE).getPrice()));
                    ((TextView) dialog.findViewById(R.id.tv_iapprice4)).setText(String.valueOf(AppDataStore.getIapServiceByName(IapManager.DIAMONDS_SKU_FOUR_BASE).getPrice()));
                    ((TextView) dialog.findViewById(R.id.tv_iapprice5)).setText(String.valueOf(AppDataStore.getIapServiceByName(IapManager.DIAMONDS_SKU_FIVE_BASE).getPrice()));

                    // The purchase starts before the analytics event is logged; the event carries
                    // the SKU under the key "sku".
                    dialog.findViewById(R.id.rl_iap1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseSku(IapManager.DIAMONDS_SKU_ONE);

                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", IapManager.DIAMONDS_SKU_ONE);
                        }
                    });

                    dialog.findViewById(R.id.rl_iap2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseSku(IapManager.DIAMONDS_SKU_TWO);

                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", IapManager.DIAMONDS_SKU_TWO);
                        }
                    });

                    dialog.findViewById(R.id.rl_iap3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseSku(IapManager.DIAMONDS_SKU_THREE);

                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", IapManager.DIAMONDS_SKU_THREE);
                        }
                    });

                    dialog.findViewById(R.id.rl_iap4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseSku(IapManager.DIAMONDS_SKU_FOUR);

                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", IapManager.DIAMONDS_SKU_FOUR);
                        }
                    });

                    dialog.findViewById(R.id.rl_iap5).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseSku(IapManager.DIAMONDS_SKU_FIVE);

                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", IapManager.DIAMONDS_SKU_FIVE);
                        }
                    });

                    // Instead of buying, this row calls the Refreshable passed to the latest
                    // showIapDialog call and logs "offerwall" as the sku.
                    dialog.findViewById(R.id.tv_offwall).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            offerwallListener.refresh();
                            Analytics.logEvent(BaseActivity.this, "click_iap_button", "sku", "offerwall");
                        }
                    });
                }
            };
            builder.title(getString(R.string.iap_title_get_diamonds))
                    .contentView(R.layout.dialog_iap);

            iapDialog = DialogFragment.newInstance(builder);
        }

        // Any exception from showing is logged and dropped, so the caller keeps running without
        // the dialog.
        try {
            iapDialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }
    }

    private void purchaseSku(String sku) {
        // A null or empty SKU starts nothing.
        if (!TextUtils.isEmpty(sku)) {
            initIapHelper();

            // 1234 is the code onActivityResult filters on, which lets the purchase result reach
            // the helper.
            iapHelper.purchase(sku, 1234, new ResultCallback() {
                @Override
                public void onSuccess(String requestCode, String verifyUrl) {
                    FkLog.debug("-=- onGooglePurchaseFinished");
                    // Any exception from showLoading is logged here, so it does not escape the
                    // callback.
                    try {
                        showLoading(getString(R.string.loading));
                    } catch (Exception e) {
                        FkLog.error("e: " + e.getLocalizedMessage());
                    }

                }

                @Override
                public void onFailure(String requestCode, String verifyUrl) {
                    FkLog.debug("-=- onGoogleConsumeFinished");
                    // Passes the callback's request code and verify URL on to IapManager, then
                    // hides the loading dialog.
                    IapManager.INSTANCE.goGFIapService(requestCode, verifyUrl);

                    hideLoading();
                }

                @Override
                public void onError(String requestCode, String verifyUrl) {
                    FkLog.debug("-=- onGoogleConsumeFailed");
                    ToastUtils.showToastById(BaseActivity.this, R.string.iap_consume_failed_message);

                    hideLoading();
                }
            });
        }
    }

    /**
     * Shows the dialog only if it is hidden, but always sets the message, so repeated calls just
     * change the text of the one open dialog.
     */
    protected void showLoading(String message) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        loadingDialog.setMessage(message);
    }

    /**
     * Does nothing when the dialog is already hidden, so callbacks can call it without tracking
     * state.
     */
    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
