/*
 * Tracks self-promoted app offers in a local database and claims coins once the promoted app is
 * installed. click stores a pending row keyed by the encrypted package name and opens the store
 * page. Later, checkIncompletedOffer decrypts the pending rows and keeps the apps that are now
 * installed. getSelfOfferBonus then posts one signed credit request per app and marks its rows
 * complete on success or on HTTP 400. getAvailableSelfofferRecords filters the cached offer list
 * against the same rows. init must run first to set the Activity and open the DbManager that every
 * method shares.
 */
package com.velsano.atfield.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.velsano.AppConfig;
import com.velsano.atfield.R;
import com.velsano.atfield.bean.SelfOfferRecordBean;
import com.velsano.atfield.entity.AdData;
import com.velsano.atfield.entity.AdsData;
import com.velsano.atfield.entity.OfferWallReq;
import com.velsano.atfield.entity.OfferWallRes;
import com.velsano.database.DbManager;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.CryptoUtil;
import com.velsano.utils.FkLog;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.IntentUtils;
import com.velsano.utils.RequestSigner;
import com.velsano.utils.ToastUtils;
import com.prilanor.instagram.InstagramApi;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum SelfOfferManager {

	INSTANCE;

	/**
	 * Only these two status values are ever written; click treats any other stored value as stale
	 * and recreates the row.
	 */
	private static String SELF_OFFER_STATUS_PENDING = "pending";
	private static String SELF_OFFER_STATUS_COMPLETE = "complete";

	private Activity mActivity;
	/**
	 * Holds SelfOfferRecordBean rows whose packageName is written through CryptoUtil.encrypt, so
	 * every lookup encrypts its argument before matching.
	 */
	private DbManager dbManager;

	public void init(Activity activity) {

		mActivity = activity;
		dbManager = new DbManager();
		dbManager.init(mActivity);
	}

	/**
	 * Opens the offer unless its row is already complete, and keeps a single pending row with a
	 * fresh clickTime. Errors are logged and swallowed.
	 */
	public void click(String packagename) {

		try {
			SelfOfferRecordBean bean = getSelfOfferRecordByPackageName(packagename);
			if (bean != null) {
				// A completed offer only shows a toast; the store page is not opened again.
				if (bean.getStatus().equals(SELF_OFFER_STATUS_COMPLETE)) {
					ToastUtils.showToast(mActivity, mActivity.getString(R.string.self_offer_already_completed));
				} else if (bean.getStatus().equals(SELF_OFFER_STATUS_PENDING)) {
					// Pending: reopen the store page, then save refreshes clickTime.
					jumpToApp(packagename);
					saveSelfOfferRecordByPackageName(packagename);
				} else {
					// Unknown status: delete every row for the package and start a new pending one
					// before opening the page.
					deleteSelfOfferRecordByPackageName(packagename);
					saveSelfOfferRecordByPackageName(packagename);
					jumpToApp(packagename);
				}
			} else {
				saveSelfOfferRecordByPackageName(packagename);
				jumpToApp(packagename);
			}
		} catch (Exception e) {
			FkLog.error("click self offer Exception, ", e);
		}
	}

	public void checkIncompletedOffer() {
		try {
			// Only status is filtered here; the age of clickTime is not checked.
			List<SelfOfferRecordBean> beans = dbManager.getDatabase().queryList(SelfOfferRecordBean.class,
					"status='" + SELF_OFFER_STATUS_PENDING + "'");

			if (beans == null || beans.size() == 0) {
				return;
			} else {
				ArrayList<String> ids = new ArrayList<String>();
				for (SelfOfferRecordBean item : beans) {
					// Stored names are encrypted, so each one is decrypted back to the package id
					// before the install check.
					String appid = CryptoUtil.decrypt(item.getPackageName());
					// Skips duplicates, so one app yields at most one request even when several
					// pending rows exist.
					if (ids.indexOf(appid) == -1) {
						if (isAppInstalled(appid)) {
							ids.add(appid);
						}
					}
				}
				// Still called when ids is empty, in which case the loop sends nothing.
				getSelfOfferBonus(ids);
			}

		} catch (Exception e) {
			FkLog.error("check Self Offer Exception", e);
		}
	}

	/**
	 * Returns the offers the user may still act on. An offer is dropped when any row for its app
	 * is complete or was clicked within the last threeDayIntervalMs. Returns null when the cached
	 * offer data or its list is null, or on any exception; otherwise returns a list that may be
	 * empty.
	 */
	public ArrayList<AdData> getAvailableSelfofferRecords() {
		try {
			ArrayList<AdData> array = new ArrayList<AdData>();

			AdsData data = AppDataStore.getSelfOfferwallData();

			if (data == null || data.getAdData() == null) {

			} else {

				for (AdData item : data.getAdData()) {
					String appid = item.getAppId();
					// With a three-day interval, a pending row clicked two days ago hides the
					// offer; once that click is four days old, the offer shows again.
					List<SelfOfferRecordBean> beans = dbManager.getDatabase().queryList(
							SelfOfferRecordBean.class,
							"packageName='" + CryptoUtil.encrypt(appid) + "' and (clickTime > "
									+ (new Date().getTime() - AppConfig.threeDayIntervalMs) + " or status='"
									+ SELF_OFFER_STATUS_COMPLETE + "')");

					if (beans == null || beans.size() <= 0) {
						array.add(item);
					}
				}
				return array;

			}

		} catch (Exception e) {
			FkLog.error("getAvailableSelfofferRecords Exception, ", e);
		}

		return null;
	}

	/**
	 * Returns only the first matching row, and null when nothing matches or the database fails;
	 * click treats null as a new offer.
	 */
	private SelfOfferRecordBean getSelfOfferRecordByPackageName(String packagename) {
		try {
			List<SelfOfferRecordBean> beans = dbManager.getDatabase().queryList(SelfOfferRecordBean.class,
					"packageName='" + CryptoUtil.encrypt(packagename) + "'");

			if (beans != null && beans.size() > 0) {
				return beans.get(0);
			} else {

				return null;
			}
		} catch (Exception e) {
			FkLog.error("getSelfOfferRecordByPackageName Exception, ", e);
			return null;
		}
	}

	/**
	 * Upsert: creates a pending row with the current clickTime and payTime 0, or resets the first
	 * existing row the same way and deletes the extra rows, so at most one row stays per package.
	 */
	private void saveSelfOfferRecordByPackageName(String packagename) {
		try {

			List<SelfOfferRecordBean> beans = dbManager.getDatabase().queryList(SelfOfferRecordBean.class,
					"packageName='" + CryptoUtil.encrypt(packagename) + "'");
			if (beans == null || beans.size() == 0) {

				SelfOfferRecordBean bean = new SelfOfferRecordBean();
				bean.setClickTime(new Date().getTime());
				bean.setPackageName(CryptoUtil.encrypt(packagename));
				bean.setPayTime(0);
				bean.setStatus(SELF_OFFER_STATUS_PENDING);
				dbManager.getDatabase().save(bean);

			} else {

				SelfOfferRecordBean bean = beans.get(0);

				bean.setClickTime(new Date().getTime());
				bean.setStatus(SELF_OFFER_STATUS_PENDING);
				bean.setPayTime(0);

				dbManager.getDatabase().update(bean);

				if (beans.size() > 1) {
					for (int index = 1; index < beans.size(); index++) {
						SelfOfferRecordBean item = beans.get(index);
						dbManager.getDatabase().delete(item);
					}
				}

			}

		} catch (Exception e) {
			FkLog.error("saveSelfOfferRecordByPackageName Exception", e);
		}

	}

	/**
	 * Removes every row whose stored name matches the encrypted package name.
	 */
	private void deleteSelfOfferRecordByPackageName(String packagename) {

		try {
			dbManager.getDatabase().delete(SelfOfferRecordBean.class, "packageName='" + CryptoUtil.encrypt(packagename) + "'");
		} catch (Exception e) {
			FkLog.error("deleteSelfOfferRecordByPackageName Exception, ", e);
		}

	}

	/**
	 * Marks every row for the package complete, so later clicks show the already-completed toast
	 * and getAvailableSelfofferRecords hides the offer.
	 */
	private void updateSelfOfferRecordStatusByPackagename(String packagename) {
		try {
			List<SelfOfferRecordBean> beans = dbManager.getDatabase().queryList(SelfOfferRecordBean.class,
					"packageName='" + CryptoUtil.encrypt(packagename) + "'");
			if (beans != null && beans.size() > 0) {
				for (SelfOfferRecordBean item : beans) {

					item.setStatus(SELF_OFFER_STATUS_COMPLETE);
					dbManager.getDatabase().update(item);
				}
			}

		} catch (Exception e) {
			FkLog.error("deleteSelfOfferRecordByPackageName Exception, ", e);
		}

	}

	private void jumpToApp(String packagename) {
		try {
			// Default store link, replaced by the cached offer's click URL when that is non-empty.
			String clickUrl = "market://details?id=" + packagename;

			AdData adData = AppDataStore.getSelfOfferById(packagename);

			if (adData != null && adData.getClick() != null) {
				if (!adData.getClick().equals("")) {
					clickUrl = adData.getClick();

				}
			}

			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
		} catch (ActivityNotFoundException anfe) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=" + packagename)));

		}

	}

	/**
	 * Opens the app when installed, otherwise shows the not-installed toast.
	 */
	public void check(String packagename) {
		if (isAppInstalled(packagename)) {
			IntentUtils.launchApp(mActivity, packagename);
		} else {
			ToastUtils.showToast(mActivity, mActivity.getString(R.string.self_offer_not_installed));
		}
	}

	/**
	 * True when PackageManager knows the package; only NameNotFoundException maps to false.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageManager pm = mActivity.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private void getSelfOfferBonus(ArrayList<String> ids) {

		AdsData data = AppDataStore.getSelfOfferwallData();

		if (data == null || data.getAdData() == null) {

		} else {
			// Read once before the loop; an exception here is not caught in this method but
			// reaches checkIncompletedOffer's handler.
			long userId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
			for (final String id : ids) {
				int obtained = 0;
				// No break, so when several offers share an app id the last one's price wins; a
				// price of 0 or no match sends no request.
				for (AdData item : data.getAdData()) {
					String appid = item.getAppId();

					if (appid.equals(id)) {
						obtained = item.getPrice();
					}
				}
				if (obtained != 0) {
					final int coins = obtained;
					// The task id joins the user id, SelfOffer and the package id with
					// underscores, for example 42_SelfOffer_com.example.app.
					String taskid = String.valueOf(userId) + "_" + "SelfOffer" + "_" + id;

					try {
						OfferWallReq offerwallReq = new OfferWallReq();
						RequestInitializer.fillCommonFields(offerwallReq);

						offerwallReq.setCoins(coins);
						offerwallReq.setOfferwall_name("PreferNativeAds");
						offerwallReq.setTask_uuid(taskid);
						offerwallReq.setSign(RequestSigner.signOfferWall(userId, offerwallReq));

						new ApiRequest<OfferWallReq>(offerwallReq, ApiUrls.financeFullUrl + userId
								+ ApiUrls.offerwallCreditsPath, "method_post").execute(OfferWallRes.class,
								new ResponseCallback<OfferWallRes>() {

									@Override
									public void onSuccess(OfferWallRes res) {

										// The toast shows coins, the cached price, while the
										// broadcast carries addCoins from the reply.
										int addCoins = res.getOfferWallInfo().getCoins();
										Analytics.logEvent(mActivity, "gf_service_requestselfOffer", "request",
												"selfOffer", "statusCode", "200", "msg", "ok");

										if (addCoins != 0) {

											Intent localIntent = new Intent("action_refreshcoin");
											localIntent.putExtra("message", String.valueOf(addCoins));
											LocalBroadcastManager.getInstance(mActivity).sendBroadcast(localIntent);

											ToastUtils.showToast(mActivity, String.format(
													mActivity.getString(R.string.self_offer_bonus_get), coins));

										}

										// Marked complete even when the reply credits zero, so the
										// offer is not claimed again.
										updateSelfOfferRecordStatusByPackagename(id);
									}

									@Override
									public void onFailure(int statusCode, Throwable e, String content) {
										FkLog.error("Self OfferWall onSceneFailure, status code: " + statusCode
												+ " content: " + content);

										// A 400 also closes the rows, which stops repeated claims;
										// other failures leave them pending for the next check.
										if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
											updateSelfOfferRecordStatusByPackagename(id);
										}

										GfServiceErrorHandler.handleErrorResponse(mActivity, statusCode, content);

										Analytics.logEvent(mActivity, "gf_service_requestselfOffer", "request",
												"selfOffer", "statusCode", String.valueOf(statusCode), "msg", content);

									}
								});
					} catch (Exception e1) {
						FkLog.error("getSelfOfferBonus Exception", e1);
					}
				}

			}

		}

	}

}
