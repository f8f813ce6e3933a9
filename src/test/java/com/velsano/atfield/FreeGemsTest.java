/*
 * Checks which offer wall opens from the coin icon and from the free-gems drawer row, driven by
 * the remote value OpenOfferwallByPercentageUmeng for user bob. With 3 the coin icon only shows
 * the not-ready toast. With 2 the drawer row starts SponsorPay's OfferWallActivity for result,
 * with request code 1000 and a user id that begins with "1002|android|".
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sponsorpay.publisher.OfferWallActivity;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.velsano.utils.AppDataStore;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeGemsTest extends AppTest {

    /** bob's id 1002 ends in 2: Supersonic while the percentage is above 2, else SponsorPay. */
    @Test
    public void coinIconAndFreeGemsOpenTheOfferWallThatThePercentagePicks() throws Exception {
        AppDataStore.setFirstLaunch(false);
        Intent next = shadowOf(signIn("bob", "bob-pass")).getNextStartedActivity();
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class, next).setup().get();

        MobclickAgent.put("OpenOfferwallByPercentageUmeng", "3");
        // 3 is above bob's last digit 2, so the Supersonic wall is picked; it is not ready here,
        // so only a toast appears.
        main.findViewById(R.id.iv_coin).performClick();
        assertEquals(main.getString(R.string.offer_wall_not_ready), ShadowToast.getTextOfLatestToast());

        MobclickAgent.put("OpenOfferwallByPercentageUmeng", "2");
        openDrawer(main);
        // 2 is not above 2, so this click picks SponsorPay.
        findByText(root(main), main.getString(R.string.drawer_item_free_stars)).get(0).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, wall.requestCode);
        assertEquals(OfferWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertTrue(wall.intent.getStringExtra(SponsorPayPublisher.EXTRA_USER_ID).startsWith("1002|android|"));
    }
}
