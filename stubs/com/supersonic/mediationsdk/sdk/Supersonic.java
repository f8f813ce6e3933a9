// Stand-in for the Supersonic mediation SDK's agent (offer wall and rewarded video). No ad
// network stands behind it: the offer wall is never available (its init reports a failure to the
// OfferwallListener, showing it reports a show failure) and rewarded video is never ready. What
// it does is reported to the LogListener, as the SDK's own log is.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;

public class Supersonic {

    /** Error code reported when no offer wall can be had. */
    public static final int ERROR_OFFERWALL_NOT_AVAILABLE = 501;

    private LogListener logListener;
    private OfferwallListener offerwallListener;

    Supersonic() {
    }

    public void setLogListener(LogListener listener) {
        this.logListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        this.offerwallListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        log("initOfferwall: appKey " + appKey + ", userId " + userId);
        if (offerwallListener != null)
            offerwallListener.onOfferwallInitFail(new SupersonicError(ERROR_OFFERWALL_NOT_AVAILABLE,
                    "Offerwall not available"));
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        log("initRewardedVideo: appKey " + appKey + ", userId " + userId + "; no video available");
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    public void showOfferwall() {
        log("showOfferwall: not available");
        if (offerwallListener != null)
            offerwallListener.onOfferwallShowFail(new SupersonicError(ERROR_OFFERWALL_NOT_AVAILABLE,
                    "Offerwall not available"));
    }

    public boolean isRewardedVideoAvailable() {
        return false;
    }

    public void showRewardedVideo() {
        log("showRewardedVideo: no video available");
    }

    public void onResume(Activity activity) {
        log("onResume: " + activity);
    }

    public void onPause(Activity activity) {
        log("onPause: " + activity);
    }

    private void log(String message) {
        if (logListener != null)
            logListener.onLog(SupersonicLogger.SupersonicTag.API, message, 0);
    }
}
