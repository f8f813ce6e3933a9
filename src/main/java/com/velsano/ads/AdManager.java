/*
 * Routes offerwall, rewarded-video and lifecycle calls to two ad providers. init creates both
 * providers and gives them the same joined id string. init must run before any other method,
 * because every other method dereferences the providers it creates.
 */
package com.velsano.ads;

import android.app.Activity;
import android.content.Context;

import com.velsano.AppConfig;
import com.velsano.atfield.user.SessionManager;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.FkLog;

public class AdManager {
	
	private SupersonicOfferwall supersonicAds;
	private SponsorPayAds sponsorPayAds;

	public void init(Activity activity, String userId) {
		supersonicAds = new SupersonicOfferwall();
		sponsorPayAds = new SponsorPayAds();
		
		String versionName = "1.0";
		try {
			versionName = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			FkLog.error("Get Package Version Failed.", e);
		}
		
		// The string is userId|appName|versionName; versionName stays "1.0" if the package lookup
		// threw.
		String extData = userId + "|" + AppConfig.appName + "|" + versionName;
		
		supersonicAds.init(activity, extData);
		sponsorPayAds.init(activity, extData);
	}
	
	public void showAd(Context context) {
		// A parse failure keeps 10, and 10 % 10 = 0, so Supersonic is picked whenever the
		// percentage is above 0. Example: id 37 with percentage 5 gives 7, which is not below 5,
		// so SponsorPay opens.
		long userIdNum = 10;
		try {
			userIdNum = Integer.parseInt(SessionManager.getUserIdString());
		} catch(Exception e) {}
		int offerwallPercentage = AppDataStore.getOfferwallPercentage();
		if(userIdNum % 10 < offerwallPercentage) 
			supersonicAds.showOfferwall(context);
		else
			sponsorPayAds.showOfferwall();
	}
	
	public void showRewardedVideo(Activity activity) {
		supersonicAds.showRewardedVideo(activity);
	}
	
	public void resume() {
		supersonicAds.resume();
		// SponsorPay is started again on every resume; pause has no SponsorPay counterpart.
		sponsorPayAds.start();
	}
	
	public void pause() {
		supersonicAds.pause();
	}
}
