/*
 * Checks the main screen against the test backends. It covers the screen's tabs and drawer rows,
 * and the refresh after startup of the coins, the check-in offer, the IAP list and the FeatureMe
 * config. It also covers the local broadcasts the screen's receiver handles, check-in coin updates
 * and the user refresh. The helpers seed a coin count before sign-in, wait for the refreshed
 * count, read the coin label, and send a broadcast with a message extra, idling the main looper so
 * the receiver has run before the asserts.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.prilanor.entity.login.LoggedInFeed;
import com.velsano.atfield.bean.gfservicelist.GFIapListBean;
import com.prilanor.instagram.InstagramApi;
import com.prilanor.instagram.ResponseCallback;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsItsPartsAndRefreshesFromTheServers() throws Exception {
        // Adds a FeatureMe entry to the parse backend; the wait below expects 5 entries in all,
        // the first carrying 20 gems as this one does.
        TestAtFieldApplication.parse.addObject("FeatureMeConfig", JsonParser.parseString(
                "{\"title\":\"5 Followers\",\"desc\":\"d\",\"gems\":20,\"followers\":5}").getAsJsonObject());
        signedIn("bob", 1002, 120);
        // Keeps the IAP list read right after sign-in, so the wait can tell the refreshed list
        // apart by reference.
        final GFIapListBean bundled = AppDataStore.getIapList();
        // Raises the backend count to 150 after the 120 stored at sign-in, so a label showing 150
        // can only come from the screen's own refresh.
        TestAtFieldApplication.backend.setCoins(1002, 150);

        final PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.activity_main_toolbar));
        assertFalse(findByText(root(main), main.getString(R.string.tab_title_feature_feed)).isEmpty());
        assertFalse(findByText(root(main), main.getString(R.string.tab_title_feature_me)).isEmpty());
        openDrawer(main);
        for (int id : new int[] {R.string.drawer_item_settings, R.string.drawer_item_feature_my_account,
                R.string.drawer_item_check_in, R.string.drawer_item_activity, R.string.drawer_item_logout}) {
            assertFalse(findByText(root(main), main.getString(id)).isEmpty());
        }

        // The four refreshes are awaited in one condition: the coin label, the check-in offer
        // "+5", a new IAP list object and five FeatureMe entries.
        waitUntil(() -> "150".equals(coins(main)) && !findByText(root(main), "+5").isEmpty()
                && AppDataStore.getIapList() != bundled && AppDataStore.getFeatureMeConfig().getList().size() == 5);
        assertEquals(20, AppDataStore.getFeatureMeConfig().getList().get(0).getGems());
        assertEquals(300, AppDataStore.getFeatureMeConfig().getList().get(4).getGems());
    }

    @Test
    public void receiverActsOnCoinsToastsBadgeAndLogout() throws Exception {
        PreferredActivity main = refreshed("erin", 1005, 201);
        // action_refreshcoin sets the label to the message text, here 7, even though 7 is below
        // the refreshed 201.
        send(main, "action_refreshcoin", "7");
        assertEquals("7", coins(main));
        // A known code, 25002, is turned into its localized text, while an unknown code, 99999, is
        // shown as the raw message.
        send(main, "action_toast", "{\"meta\":{\"code\":25002}}");
        assertEquals("You have already checked in today.", ShadowToast.getTextOfLatestToast());
        send(main, "action_toast", "{\"meta\":{\"code\":99999}}");
        assertEquals("{\"meta\":{\"code\":99999}}", ShadowToast.getTextOfLatestToast());

        // Opening the activity row first leaves no badge, so the refresh message sent later is
        // seen to bring the badge back.
        settle(500);
        openDrawer(main);
        findByText(root(main), main.getString(R.string.drawer_item_activity)).get(0).performClick();
        settle(500);
        openDrawer(main);
        assertTrue(findByText(root(main), main.getString(R.string.activity_badge)).isEmpty());
        send(main, "action_refreshmessage", null);
        assertFalse(findByText(root(main), main.getString(R.string.activity_badge)).isEmpty());

        // action_logout finishes the screen, clears the registered flag and starts LoginActivity.
        send(main, "action_logout", null);
        assertTrue(main.isFinishing());
        assertFalse(AppDataStore.isRegistered());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedCoinUpdateFromCheckInNeverLowersTheCount() throws Exception {
        final PreferredActivity main = refreshed("dave", 1004, 81);
        // The backend drops to 10 while the screen still shows 81; the check-in then adds 5,
        // giving 15.
        TestAtFieldApplication.backend.setCoins(1004, 10);
        openDrawer(main);
        findByText(root(main), main.getString(R.string.drawer_item_check_in)).get(0).performClick();
        waitUntil(() -> main.getString(R.string.daily_login_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, TestAtFieldApplication.backend.coins(1004));
        // The forced update carries 15, which is below 81, so the label keeps 81.
        assertEquals("81", coins(main));
    }

    @Test
    public void nonOkUserRefreshClearsTheRegisteredFlag() throws Exception {
        signedIn("carol", 1003, 60);
        // The Instagram session moves to an account that the backend does not know.
        final boolean[] done = {false};
        InstagramApi.getInstance(RuntimeEnvironment.getApplication()).login("alice", "alice-pass",
                new ResponseCallback<LoggedInFeed>() {
                    public void onSuccess(LoggedInFeed result) { done[0] = true; }
                    public void onFailure(Throwable error, String content) { }
                });
        waitUntil(() -> done[0]);
        // The main screen is built only to run its user refresh, whose non-OK reply clears the
        // registered flag.
        Robolectric.buildActivity(PreferredActivity.class).setup();
        waitUntil(() -> !AppDataStore.isRegistered());
        // With the flag cleared, a fresh splash screen routes to LoginActivity.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void signedIn(String user, long id, int coins) throws Exception {
        AppDataStore.setFirstLaunch(false);
        TestAtFieldApplication.backend.setCoins(id, coins);
        signIn(user, user + "-pass");
    }

    /** The main screen once its user refresh has come back with the given server count. */
    private static PreferredActivity refreshed(String user, long id, int serverCoins) throws Exception {
        // Signs in with one coin fewer than serverCoins and then raises the backend, so only the
        // refresh can make the label equal serverCoins; e.g. for 201, sign-in sees 200 and the
        // wait looks for 201.
        signedIn(user, id, serverCoins - 1);
        TestAtFieldApplication.backend.setCoins(id, serverCoins);
        final PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        waitUntil(() -> String.valueOf(serverCoins).equals(coins(main)));
        return main;
    }

    private static String coins(PreferredActivity main) {
        return ((TextView) main.findViewById(R.id.tv_coins)).getText().toString();
    }

    private static void send(PreferredActivity main, String action, String message) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action).putExtra("message", message));
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
