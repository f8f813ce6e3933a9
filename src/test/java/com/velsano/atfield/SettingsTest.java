/*
 * Checks the settings screen after sign-in: feedback starts a send intent whose subject and body
 * carry the app version and user id, about shows a dialog with the version, and terms opens a view
 * intent. The package info is changed before the drawer opens settings, so every check reads the
 * version set here.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void settingsSendsFeedbackShowsVersionAndOpensTerms() throws Exception {
        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        // The mutable package info is what the package manager returns afterwards. So name 2.5 and
        // code 7 reach the feedback subject joined by a dot as 2.5.7, and the about text as 2.5
        // (7).
        PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        info.versionName = "2.5";
        info.versionCode = 7;
        openDrawer(main);
        findByText(root(main), main.getString(R.string.drawer_item_settings)).get(0).performClick();
        // Gives the settings screen time to come up before its items are looked up by id.
        settle(100);

        main.findViewById(R.id.tv_feedback).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("AtField feedback (version 2.5.7)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("UserID: 1002"));

        main.findViewById(R.id.tv_about).performClick();
        assertEquals("AtField\nVersion 2.5 (7)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        main.findViewById(R.id.tv_tos).performClick();
        Intent tos = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tos.getAction());
        assertEquals("http://app.example/tos", tos.getDataString());
    }
}
