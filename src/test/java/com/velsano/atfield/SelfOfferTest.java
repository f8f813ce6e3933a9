/*
 * Checks the app's own offer wall. The first test installs a fake app, swipes the vote pager of a
 * fresh main screen to page 10 and expects AddShowerActivity to offer the first seeded app not
 * installed. That offer opens the store, shows a toast while the app is missing, launches the app
 * once it is installed, and credits 30 gems on the next resume and not on later ones. The second
 * test shows that changing a price in the seeded remote data makes AppDataStore reject the offers.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import com.velsano.atfield.view.AddShowerActivity;
import com.velsano.atfield.view.VerticalViewPager;
import com.velsano.utils.AppDataStore;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfOfferTest extends AppTest {

    private static void install(String app) {
        // Registers the package together with a MAIN/LAUNCHER activity, so a launch intent for it
        // can resolve.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        pm.installPackage(info);
        ComponentName main = new ComponentName(app, app + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** From a fresh process's first main screen: the tenth vote page opens the seeded offers. */
    @Test
    public void tenthVotePageOffersTheFirstAppNotInstalledWhichIsCreditedOnceInstalled() throws Exception {
        // With photoframes installed, the offer goes to the first seeded app still missing,
        // asserted below to be Word Puzzle.
        install("com.example.photoframes");
        // bob starts at 120, so the 30-gem credit brings him to 150.
        TestAtFieldApplication.backend.setCoins(1002, 120);
        AppDataStore.setFirstLaunch(false);
        Intent next = shadowOf(signIn("bob", "bob-pass")).getNextStartedActivity();
        ActivityController<PreferredActivity> main = Robolectric.buildActivity(PreferredActivity.class, next).setup();
        VerticalViewPager pager = (VerticalViewPager) main.get().findViewById(R.id.vp_mainlist);
        waitUntil(() -> pager.getChildCount() > 0);
        // Drains every intent started so far, so the later getNextStartedActivity returns only the
        // offer.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // taken
        }
        // Swipes on to page 10. Stuck on the last page (its load already over), a person swipes
        // back and on again, which loads more.
        waitUntil(() -> {
            int before = pager.getCurrentItem();
            pager.setCurrentItem(10);
            // If setCurrentItem(10) did not move the pager, it is stuck on its last page; stepping
            // back one page lets the next try move again and load more, and the wait ends once
            // page 10 is current.
            if (pager.getCurrentItem() == before) {
                pager.setCurrentItem(before - 1);
            }
            return pager.getCurrentItem() == 10;
        });
        Intent offer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddShowerActivity.class.getName(), offer.getComponent().getClassName());
        AddShowerActivity shower = Robolectric.buildActivity(AddShowerActivity.class, offer).setup().get();
        assertEquals("Word Puzzle", ((TextView) shower.findViewById(R.id.tv_name)).getText().toString());
        Button button = (Button) shower.findViewById(R.id.bt_download);
        assertEquals("Earn 30 Gems", button.getText().toString());

        // The first click, while the app is missing, opens its store page.
        button.performClick();
        assertEquals("market://details?id=com.example.wordpuzzle", shadowOf(main.get()).getNextStartedActivity().getDataString());
        // A second click, with the app still missing, only shows the not-installed toast.
        button.performClick();
        assertEquals(shower.getString(R.string.self_offer_not_installed), ShadowToast.getTextOfLatestToast());
        install("com.example.wordpuzzle");
        // Once the app is installed, the button launches it instead.
        button.performClick();
        assertEquals("com.example.wordpuzzle", shadowOf(main.get()).getNextStartedActivity().getComponent().getPackageName());

        String bonus = String.format(shower.getString(R.string.self_offer_bonus_get), 30);
        // The credit comes on resume, so the wait needs both the bonus toast and the label at 150.
        main.pause().resume();
        TextView coins = (TextView) main.get().findViewById(R.id.tv_coins);
        waitUntil(() -> bonus.equals(ShadowToast.getTextOfLatestToast()) && "150".equals(coins.getText().toString()));
        // A second resume must not credit again: the toast stays the same and the backend keeps
        // 150, not 180.
        main.pause().resume();
        settle(1000);
        assertEquals(bonus, ShadowToast.getTextOfLatestToast());
        assertEquals(150, TestAtFieldApplication.backend.coins(1002));
    }

    @Test
    public void offersWhoseKeyDoesNotMatchAreRefused() throws Exception {
        // Loads the seeded online config, in which the first ad's price is 40.
        MobclickAgent.updateOnlineConfig(RuntimeEnvironment.getApplication());
        assertEquals(40, AppDataStore.getSelfOfferwallData().getAdData().get(0).getPrice());
        String seeded = MobclickAgent.getConfigParams(RuntimeEnvironment.getApplication(), "SelfOfferwallDataUmeng");
        // Only the price changes, to 400, so the key no longer matches the data and AppDataStore
        // returns null.
        MobclickAgent.put("SelfOfferwallDataUmeng", seeded.replace("\"price\":40", "\"price\":400"));
        try {
            assertNull(AppDataStore.getSelfOfferwallData());
        } finally {
            // The override is reset with null in finally, so it is undone even when the assert
            // fails.
            MobclickAgent.put("SelfOfferwallDataUmeng", null);
        }
    }
}
