// Stand-in for the SponsorPay (Fyber) SDK's offer wall screen. No offer server stands behind it:
// it says that there are no offers and, when closed, answers RESULT_CANCELED (nothing earned).
// Unless it should stay open (EXTRA_SHOULD_STAY_OPEN), it closes at once.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No offers available for user "
                + getIntent().getStringExtra(SponsorPayPublisher.EXTRA_USER_ID));
        setContentView(text);
        setResult(RESULT_CANCELED);
        if (!getIntent().getBooleanExtra(SponsorPayPublisher.EXTRA_SHOULD_STAY_OPEN, false))
            finish();
    }
}
