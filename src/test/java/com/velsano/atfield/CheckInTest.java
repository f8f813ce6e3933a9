/*
 * Checks the daily check-in from the main screen's drawer for user bob. The first click shows the
 * success toast, raises the coin label to 125 and flips the expired flag to true. A second click
 * on the same day is refused with backend code 25002, and both the label and the backend count for
 * id 1002 stay at 125.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends AppTest {

    @Test
    public void checkInAddsTheDailyBonusOncePerDay() throws Exception {
        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");
        final PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        final TextView coins = (TextView) main.findViewById(R.id.tv_coins);
        // The check-in item offers the first day's price until the user checks in.
        openDrawer(main);
        // The check-in row shows "+5" only after the screen has loaded the check-in state, so the
        // test waits for it before reading the flag.
        waitUntil(() -> !findByText(root(main), "+5").isEmpty());
        // isExpired is false before the check-in and true after it, so the flag tells whether
        // today's check-in has been used.
        assertFalse(AppDataStore.isExpired());
        findByText(root(main), main.getString(R.string.drawer_item_check_in)).get(0).performClick();
        waitUntil(() -> main.getString(R.string.daily_login_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", coins.getText().toString());
        assertTrue(AppDataStore.isExpired());
        openDrawer(main);
        // Once checked in, the row no longer offers "+5".
        assertTrue(findByText(root(main), "+5").isEmpty());
        findByText(root(main), main.getString(R.string.drawer_item_check_in)).get(0).performClick();
        // A refusal toast is the localized text followed by the backend code in parentheses, e.g.
        // the already-checked-in text plus "(code: 25002)".
        waitUntil(() -> (main.getString(R.string.daily_login_already_bonus) + "(code: 25002)")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", coins.getText().toString());
        // The backend count is checked as well as the label, so a second grant that the label did
        // not show would still fail the test.
        assertEquals(125, TestAtFieldApplication.backend.coins(1002));
    }
}
