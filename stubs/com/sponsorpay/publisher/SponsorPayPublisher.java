// Stand-in for the SponsorPay (Fyber) SDK's SponsorPayPublisher: builds the Intent that opens the
// offer wall (OfferWallActivity, the stand-in's own screen) for the session that SponsorPay.start
// opened.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.SponsorPay;

public class SponsorPayPublisher {

    public static final String EXTRA_SHOULD_STAY_OPEN = "EXTRA_SHOULD_STAY_OPEN";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        Intent intent = new Intent(context, OfferWallActivity.class);
        intent.putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen != null && shouldStayOpen);
        intent.putExtra(EXTRA_USER_ID, SponsorPay.getUserId());
        return intent;
    }
}
