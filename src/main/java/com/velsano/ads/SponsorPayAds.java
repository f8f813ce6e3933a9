/*
 * Stores the activity and id string from init, starts the Fyber SDK with them in start, and
 * launches its offer wall from that activity; init must come first or both calls dereference null.
 */
package com.velsano.ads;

import android.app.Activity;
import android.content.Intent;

import com.velsano.AppConfig;
import com.velsano.utils.FkLog;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;

public class SponsorPayAds {
	
	private Activity activity;
	/**
	 * Holds whatever string the caller passes; AdManager passes its joined userId|appName|version
	 * value.
	 */
	private String userId;

	public void init(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public void start() {
		try {
			FkLog.info("Start Fyber with userId: " + this.userId);
			
			SponsorPay.start(AppConfig.seedCode, this.userId, AppConfig.md5Digest, this.activity);
		} catch(RuntimeException e) {
			FkLog.error("Start SponsorPay Failed.", e);
		}
	}
	
	public void showOfferwall() {
		// Open the Fyber offer wall
		final Intent	offers	= SponsorPayPublisher.getIntentForOfferWallActivity(activity.getApplicationContext(), true);
		// The result returns to the stored activity's onActivityResult under request code 1000.
		this.activity.startActivityForResult(offers, 1000);
	}

}
