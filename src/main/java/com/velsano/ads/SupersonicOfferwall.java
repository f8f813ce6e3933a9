/*
 * Wraps the Supersonic SDK singleton for the offerwall and rewarded video. init registers the log
 * and offerwall listeners, then initialises both ad types with the caller's id string.
 * showOfferwall posts a loading dialog to the UI thread and then asks the SDK to show. The
 * listener's opened and show-fail callbacks dismiss that shared dialog, and show-fail also shows a
 * toast. resume and pause forward lifecycle events to the SDK with the activity stored by init.
 */
package com.velsano.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velsano.AppConfig;
import com.velsano.atfield.R;
import com.velsano.atfield.dialog.LoadingDialog;
import com.velsano.utils.FkLog;
import com.velsano.utils.ToastUtils;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicOfferwall {
	
	private Activity activity;
	private String userId;
	private Supersonic supersonic;
	/**
	 * Created by each showOfferwall on the UI thread and dismissed from listener callbacks; it is
	 * null until the first showOfferwall.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Last context passed to showOfferwall, used only for its not-ready toasts.
	 */
	private Context context;

	public void init(Activity activity, String userId) {
		
		FkLog.info("Init Supersonic with userId: " + userId);
		
		this.activity = activity;
		this.userId = userId;
		supersonic = SupersonicFactory.getInstance();
		// Listeners are set before initOfferwall and initRewardedVideo run, so callbacks those
		// calls trigger find them in place.
		supersonic.setLogListener(new LogListener() {
			@Override
			public void onLog(SupersonicLogger.SupersonicTag tag, String message, int code) {
				FkLog.warn(tag.toString() + ": " + message + ", code: " + code);
			}
		});
		//Supersonic Offerwall Listeners
		supersonic.setOfferwallListener(new OfferwallListener() {
			// called right after initOfferwall
			@Override
			public void onOfferwallInitSuccess() {
				FkLog.info("onOfferwallInitSuccess");
			}

			// called right after initOfferwall
			@Override
			public void onOfferwallInitFail(SupersonicError error) {
				FkLog.warn("onOfferwallInitFail : " + error.toString());
			}

			// called right after showing offerwall
			@Override
			public void onOfferwallOpened() {
				FkLog.info("onOfferwallOpened");
				// Dismissal is posted to the UI thread, where showOfferwall created the dialog.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						// The dialog is null if the offerwall opened before any showOfferwall
						// created one; dismiss failures are only logged.
						if(loadingDialog != null)
						{
							try {
								loadingDialog.dismiss();
							} catch(Exception e) {
								FkLog.warn(e.getLocalizedMessage());
							}
						}
					}
				});	
			}

			// always reports the credits as accepted
			@Override
			public boolean onOfferwallAdCredited(int creditCount,
					int totalCreditCount, boolean totalCreditsFlag) {
				FkLog.info("onOfferwallAdCredited : " + creditCount + " ,"
						+ totalCreditCount + " ," + totalCreditsFlag);

				return true;
			}

			// called when the offerwall fails to show
			@Override
			public void onOfferwallShowFail(SupersonicError error) {
				FkLog.warn("onOfferwallShowFail : " + error.toString());
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(loadingDialog != null)
						{
							try {
								loadingDialog.dismiss();
							} catch(Exception e) {
								FkLog.warn(e.getLocalizedMessage());
							}
						}
						// Uses the activity stored by init, not the context passed to
						// showOfferwall.
						Toast.makeText(activity, R.string.offer_wall_open_failed, Toast.LENGTH_SHORT).show();
					}
					
				});	
			}

			// called right after closing offerwall
			@Override
			public void onOfferwallClosed() {
				FkLog.info("onOfferwallClosed");
			}

			// called when fetching offerwall credits fails
			@Override
			public void onGetOfferwallCreditsFail(SupersonicError error) {
				FkLog.warn("onGetOfferwallCreditsFail : " + error.toString());
			}
		});

		// Applied to the SDK's shared config object before both init calls below.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
		
		//Supersonic Init Offerwall
		supersonic.initOfferwall(this.activity, AppConfig.zoneId, this.userId);

		supersonic.initRewardedVideo(this.activity,
				AppConfig.zoneId, this.userId);
	}
	
	public void showOfferwall(Context context) {
		this.context = context;
		try {
			// The dialog and the show request happen only when the SDK reports an offerwall
			// available. Otherwise, and on any exception, the not-ready toast shows if a context
			// was given.
			if (supersonic != null
					&& supersonic.isOfferwallAvailable()) {
				
				// The dialog is only posted here, and supersonic.showOfferwall() runs right after
				// on the calling thread, so the show request does not wait for the dialog to
				// appear.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						loadingDialog = new LoadingDialog(activity);
						loadingDialog.setMessage("Loading...");
						// Cancelable, so the user can back out if neither the opened nor the
						// show-fail callback arrives.
						loadingDialog.setCancelable(true);
						try {
							if(loadingDialog != null && !loadingDialog.isShowing())
								loadingDialog.show();
						} catch(Exception e) {
							FkLog.error("e: " + e.getLocalizedMessage());
						}
					}
				});	
				supersonic.showOfferwall();
			} else {
				if (this.context != null)
					Toast.makeText(this.context, R.string.offer_wall_not_ready,
							Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			if (this.context != null)
				Toast.makeText(this.context, R.string.offer_wall_not_ready,
						Toast.LENGTH_SHORT).show();
		}
	}
	

	public void resume() {
		if(supersonic != null)
			supersonic.onResume(this.activity);
	}
	
	/**
	 * Protected, but AdManager can still call it because both classes are in the com.velsano.ads
	 * package.
	 */
	protected void pause() {
		if(supersonic != null)
			supersonic.onPause(this.activity);
	}
	
	/**
	 * Written on each showRewardedVideo call; nothing else in this class reads it.
	 */
	private boolean rewardedVideoReady = false;
	public void showRewardedVideo(Activity activity) {
		
		// The SDK says whether a video is ready; without one only a toast is shown.
		rewardedVideoReady = supersonic != null && supersonic.isRewardedVideoAvailable();
		if(!rewardedVideoReady) {
			
			// This toast uses the activity argument, while the catch branch below uses the
			// activity stored by init.
			ToastUtils.showShortToastById(activity, R.string.video_ads_not_ready);
			
			return;
		}
		
		try {
			if (supersonic != null ) {
				
				supersonic.showRewardedVideo();
			} else {
				if (activity != null)
					ToastUtils.showShortToastById(this.activity, R.string.offer_wall_not_ready);
			}
		} catch (Exception e) {
			if (activity != null)
				ToastUtils.showShortToastById(this.activity, R.string.offer_wall_not_ready);
		}
	}
}
