/*
 * Tests the gem shop on the main screen: the prices it shows, purchases that must credit nothing,
 * and the credit step itself. Before each test the billing service is reset and the backend's coin
 * count for 1002 is set to 120. Each test then signs in as bob and opens the main screen with the
 * Intent the sign-in screen started. A test sees a credit only as a change in that coin count, so
 * each one ends by reading it.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.velsano.atfield.manager.IapManager;
import com.velsano.utils.AppDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyGemsTest extends AppTest {

    @Before
    public void unpaid() {
        // Resetting billing keeps availability, owned items and purchasable items set in one test
        // from carrying into the next.
        InAppBillingService.reset();
        TestAtFieldApplication.backend.setCoins(1002, 120);
    }

    private static PreferredActivity startMain() throws Exception {
        AppDataStore.setFirstLaunch(false);
        // The main screen is built from the Intent the sign-in screen started, so it receives
        // whatever that Intent carries.
        Intent next = shadowOf(signIn("bob", "bob-pass")).getNextStartedActivity();
        return Robolectric.buildActivity(PreferredActivity.class, next).setup().get();
    }

    private static Dialog openShop(PreferredActivity main) throws Exception {
        openDrawer(main);
        findByText(root(main), main.getString(R.string.drawer_item_buy_gems)).get(0).performClick();
        settle(100);
        // The shop is taken to be the newest dialog, so nothing else may open a dialog between the
        // click and this read.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shopShowsThePricesAndAnUnpaidPurchaseCreditsNothing() throws Exception {
        PreferredActivity main = startMain();
        Dialog shop = openShop(main);
        assertEquals("100", ((TextView) shop.findViewById(R.id.tv_iapprice1)).getText().toString());
        assertEquals("6500", ((TextView) shop.findViewById(R.id.tv_iapprice5)).getText().toString());
        shop.findViewById(R.id.rl_iap1).performClick();
        // Billing is not available in this test, so tapping the first offer only shows the Google
        // Play notice and starts no activity.
        assertEquals(main.getString(R.string.iap_need_googleplay), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        shop.findViewById(R.id.tv_offwall).performClick();
        assertEquals(main.getString(R.string.offer_wall_not_ready), ShadowToast.getTextOfLatestToast());
        // settle gives any late backend call time to arrive before the balance is checked to still
        // be 120.
        settle(300);
        assertEquals(120, TestAtFieldApplication.backend.coins(1002));
    }

    @Test
    public void purchasesTheStandInReportsFailVerificationAndAreNotCredited() throws Exception {
        // Here billing is on and the second pack can be bought, so tapping it starts a buy flow.
        InAppBillingService.setBillingAvailable(true);
        InAppBillingService.addPurchasable(IapManager.DIAMONDS_SKU_TWO);
        // owned and unconsumed at start: StoreChecker finds it, but its signature does not verify
        InAppBillingService.addOwned("com.velsano.atfield", IapManager.DIAMONDS_SKU_FIVE, "as89:aaa1");
        PreferredActivity main = startMain();
        openShop(main).findViewById(R.id.rl_iap2).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(main).getNextStartedActivityForResult();
        // The buy flow is started for a result with request code 1234, and its result is handed
        // back as the billing service completes the purchase.
        assertEquals(1234, buy.requestCode);
        shadowOf(main).receiveResult(buy.intent, Activity.RESULT_OK, InAppBillingService.completePurchase(buy.intent));
        // The purchase fails verification, so the failure dialog is the one shown.
        assertEquals(main.getString(R.string.iap_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle(300);
        // Both purchases are still listed as owned, so neither was consumed: the one owned at the
        // start and the one just bought make 2.
        assertEquals(2, InAppBillingService.getPurchases("com.velsano.atfield")
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST).size());
        assertEquals(120, TestAtFieldApplication.backend.coins(1002));
    }

    /** The credit step behind the signature check, called as a consumed purchase calls it (sku, token). */
    @Test
    public void creditStepCreditsEachOrderOnce() throws Exception {
        // The credit step is called directly, without going through the billing flow.
        PreferredActivity main = startMain();
        final TextView coins = (TextView) main.findViewById(R.id.tv_coins);
        String order = "purchase-token-1";
        IapManager.INSTANCE.goGFIapService(IapManager.DIAMONDS_SKU_ONE, order);
        // 120 coins plus the 100 of the first pack make 220 in the coin label.
        waitUntil(() -> "220".equals(coins.getText().toString()));
        assertEquals(String.format(main.getString(R.string.iap_purchase_succ), 100), ShadowToast.getTextOfLatestToast());
        // The same order token a second time is refused as a duplicate, with the backend's code
        // shown in the toast, and the balance stays at 220.
        IapManager.INSTANCE.goGFIapService(IapManager.DIAMONDS_SKU_ONE, order);
        waitUntil(() -> (main.getString(R.string.iap_purchase_order_duplicated) + "(code: 24001)")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(220, TestAtFieldApplication.backend.coins(1002));
    }
}
