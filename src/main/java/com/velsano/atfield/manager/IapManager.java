/*
 * Singleton that connects Google Play billing to the service's credit endpoint. init must run
 * first: it stores the Activity, builds the list of five store SKUs and registers a StoreChecker
 * callback whose onSuccess hands each consumed purchase to goGFIapService. That method maps the
 * store SKU to its service SKU, looks up the amount in the cached service list, then posts a
 * signed request; a good reply triggers a coin-refresh broadcast and a toast. The Activity set by
 * init supplies context, strings and the current user for every later call.
 */
package com.velsano.atfield.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velsano.atfield.R;
import com.velsano.atfield.bean.gfservicelist.GFIapBean;
import com.velsano.atfield.entity.IapBuyGemsReq;
import com.velsano.atfield.entity.IapBuyGemsRes;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.CryptoUtil;
import com.velsano.utils.FkLog;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.RequestSigner;
import com.velsano.utils.ToastUtils;
import com.prilanor.instagram.InstagramApi;
import com.selmerel.StoreChecker;
import com.selmerel.callback.OutcomeCallback;

import java.util.ArrayList;
import java.util.List;

public enum IapManager {

	INSTANCE;

	/**
	 * Store-side SKUs registered with StoreChecker; getGFSkuFromGoogleSku pairs each one with the
	 * _BASE name of the same rank.
	 */
	public static String DIAMONDS_SKU_ONE = "com.favoured.yokohama.basic";
	public static String DIAMONDS_SKU_TWO = "com.favoured.yokohama.starter";
	public static String DIAMONDS_SKU_THREE = "com.favoured.yokohama.popular";
	public static String DIAMONDS_SKU_FOUR = "com.favoured.yokohama.box";
	public static String DIAMONDS_SKU_FIVE = "com.favoured.yokohama.big";

	/**
	 * Service-side names, sent as package_name and matched against servicename in the cached
	 * service list.
	 */
	public static String DIAMONDS_SKU_ONE_BASE = "co.wefollow.getlikes.starter";
	public static String DIAMONDS_SKU_TWO_BASE = "co.wefollow.getlikes.bag";
	public static String DIAMONDS_SKU_THREE_BASE = "co.wefollow.getlikes.wannable";
	public static String DIAMONDS_SKU_FOUR_BASE = "co.wefollow.getlikes.popular";
	public static String DIAMONDS_SKU_FIVE_BASE = "co.wefollow.getlikes.box";

	private static final String key = "FLPExav3GhxrugSG3IO1gKUxjGYEUyhiCCxR/WBrTyOk8NPmQZZC/WgWtffhiOcNIovqmSjYiD5/DJN7V2nCzHx4aXVAJjRTMgOudMQQtj2gtbPV5yQ6ocKYQmnqQkqMx3T6mA/Z/n11l9HeMOjVVa+lPz/+YQJ94wKbFmH0uyLWB9u+CxqX67ME2F72uPuMq1TKlGz/bynU38sswMI6za7ZtvH/T3hLaBuoz83AalvWeKgF5Uw5UP7eQYEs5ckZhSVNepHkRzKNmD5RxWIYrvPDWbyI9hGL+h1ST4ZrOSJk9uI+6KYtoG5TTmkD/ilrIGW5gB6MtZiNZOWKGvo25lXHaY4p5Pbm28u7I1w0aDQsi8KnqdVemcjQIqc83PJ9h9Yn8VQUINXFdJF3FcQSYudk6mNV7GTrEK7Zxby50PQtAIYqCi/0knWB3yPLLYgq67fHwysIllni0H2ch6nu7+20QYhr4PTMoWPR6Jf+hrnXLIZQqpUMoO8ziNEvH4L+N1sjkP1R0p4eFmTxoowxbg==";

	/**
	 * Rebuilt on each init call, so calling init again starts from a fresh list of exactly five
	 * entries.
	 */
	private List<String> mSkuList;
	private Activity mActivity;

	public void init(Activity activity) {

		mActivity = activity;
		mSkuList = new ArrayList<String>();
		mSkuList.add(DIAMONDS_SKU_ONE);
		mSkuList.add(DIAMONDS_SKU_TWO);
		mSkuList.add(DIAMONDS_SKU_THREE);
		mSkuList.add(DIAMONDS_SKU_FOUR);
		mSkuList.add(DIAMONDS_SKU_FIVE);

		// The success callback runs once per purchase; failures are only logged, so no credit
		// request is sent for them.
		StoreChecker.init(mActivity, mSkuList, getPublicString(), new OutcomeCallback() {

			@Override
			public void onSuccess(String sku, String purchaseData) {
				FkLog.info("onGoogleConsumeFinished, sku=" + sku + " purchaseData=" + purchaseData);
				goGFIapService(sku, purchaseData);

			}

			@Override
			public void onFailure(String sku, String purchaseData) {
				FkLog.error("onGoogleConsumeFailed, sku=" + sku + " purchaseData=" + purchaseData);

			}
		});
	}

	// Decodes the stored key handed to the billing setup; null on failure
	public String getPublicString() {
		String pub = null;
		try {
			pub = CryptoUtil.decrypt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pub;
	}

	/**
	 * Returns the price of the first service whose servicename equals gsku, or 0 when none
	 * matches; goGFIapService treats 0 as unknown and stops. Needs AppDataStore to already hold a
	 * service list.
	 */
	public int getDiamonds(String gsku) {

		int Diamonds = 0;
		List<GFIapBean> mIapBeans = AppDataStore.getIapList().getServices();
		for (GFIapBean gfIapBean : mIapBeans) {
			if (gfIapBean.getServicename().equals(gsku)) {
				Diamonds = gfIapBean.getPrice();
				break;
			}
		}
		return Diamonds;
	}

	public void goGFIapService(String sku, String purchaseData) {

		// Unknown store SKUs map to null and are dropped without a request.
		final String gsku = getGFSkuFromGoogleSku(sku);

		if (gsku == null)
			return;

		// diamonds only feeds the success toast; the amount put in the broadcast comes from the
		// server reply.
		final int diamonds = getDiamonds(gsku);
		if (diamonds <= 0) {
			return;
		}

		try {
			// Any exception while reading the current user or building and signing the request is
			// caught below and logged, and no request is sent.
			long userId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
			IapBuyGemsReq req = new IapBuyGemsReq();
			RequestInitializer.fillCommonFields(req);
			req.setPackage_name(gsku);
			req.setPurchase_data(purchaseData);
			req.setSign(RequestSigner.signIapBuyGems(userId, req));

			// The URL is financeFullUrl, then the user id, then iapCreditsPath; for user 42 that
			// is financeFullUrl + "42" + iapCreditsPath.
			new ApiRequest<IapBuyGemsReq>(req, ApiUrls.financeFullUrl + userId + ApiUrls.iapCreditsPath, "method_post")
					.execute(IapBuyGemsRes.class, new ResponseCallback<IapBuyGemsRes>() {

						@Override
						public void onSuccess(IapBuyGemsRes res) {
							// Replies whose meta code is not 200 produce no toast, broadcast or
							// analytics event.
							if (res.getMeta().getCode() == 200) {
								int addcoins = res.getIapBuyGemsInfo().getCoins();
								Analytics.logEvent(mActivity, "gf_service_requestiap", "request", "iap", "statusCode",
										"200", "msg", "ok");

								// A zero credit shows the failure toast even though the call
								// itself succeeded.
								if (addcoins != 0) {

									// Receivers of action_refreshcoin get the added amount as a
									// string in the message extra, for example "500".
									Intent localIntent = new Intent("action_refreshcoin");
									localIntent.putExtra("message", String.valueOf(addcoins));
									LocalBroadcastManager.getInstance(mActivity).sendBroadcast(localIntent);

									ToastUtils.showToast(
											mActivity,
											String.format(mActivity.getString(R.string.iap_purchase_succ),
													diamonds));

									Analytics.logEvent(mActivity, "user_buy_gems_succ", "gems",
											String.valueOf(addcoins));

								} else {

									// Toast purchase failed;
									ToastUtils.showToast(mActivity, mActivity.getString(R.string.iap_purchase_failed));
								}

							}

						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {

							// Error display is left to the shared handler; the raw status and body
							// are also logged to analytics.
							GfServiceErrorHandler.handleErrorResponse(mActivity, statusCode, content);

							Analytics.logEvent(mActivity, "gf_service_requestiap", "request", "iap", "statusCode",
									String.valueOf(statusCode), "msg", content);
						}

					});

		} catch (Exception e) {
			FkLog.error("Iap Buy Credits doscene Exception, ", e);
		}

	}

	// Maps a Google Play SKU to the matching service SKU, or null if unknown
	private String getGFSkuFromGoogleSku(String sku) {

		if (sku.equals(DIAMONDS_SKU_ONE)) {
			return DIAMONDS_SKU_ONE_BASE;
		} else if (sku.equals(DIAMONDS_SKU_TWO)) {
			return DIAMONDS_SKU_TWO_BASE;
		} else if (sku.equals(DIAMONDS_SKU_THREE)) {
			return DIAMONDS_SKU_THREE_BASE;
		} else if (sku.equals(DIAMONDS_SKU_FOUR)) {
			return DIAMONDS_SKU_FOUR_BASE;
		} else if (sku.equals(DIAMONDS_SKU_FIVE)) {
			return DIAMONDS_SKU_FIVE_BASE;
		}

		return null;
	}
}
