/*
 * Follows the launcher's two routes. On a first launch the splash screen starts the welcome guide.
 * Once first launch is cleared and a user is signed in, it starts the main screen. That started
 * intent then builds the main screen, which must show the toolbar, the coin count the backend
 * holds for the user, the feature feed tab and, in the opened drawer, the settings item.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherRoutesAndMainScreenShowsItsParts() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PreferredActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the splash screen started, so whatever it carries reaches the main
        // screen as it would on a real launch.
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class, next).setup().get();
        assertNotNull((Toolbar) main.findViewById(R.id.activity_main_toolbar));
        assertEquals(String.valueOf(TestAtFieldApplication.backend.coins(1002)),
                ((TextView) main.findViewById(R.id.tv_coins)).getText().toString());
        assertFalse(findByText(root(main), main.getString(R.string.tab_title_feature_feed)).isEmpty());
        openDrawer(main);
        assertFalse(findByText(root(main), main.getString(R.string.drawer_item_settings)).isEmpty());
    }
}
