// Stand-in for the SponsorPay (Fyber) SDK's SponsorPay: start() opens a session for an app id and
// a user id and hands back the session's token. No offer server stands behind it; the session only
// tells the offer wall (SponsorPayPublisher) whom it is for.
package com.sponsorpay;

import android.app.Activity;
import android.text.TextUtils;

public class SponsorPay {

    private static String userId;

    public static String start(String appId, String userId, String securityToken, Activity activity) {
        if (TextUtils.isEmpty(appId))
            throw new IllegalArgumentException("SponsorPay: an app id is required");
        SponsorPay.userId = userId;
        return appId + "-" + userId;
    }

    public static String getUserId() {
        return userId;
    }
}
