/*
 * Drives the main screen's drawer rows as user bob and checks what each row starts. The helpers
 * start the main screen from the intent that sign-in launches, click a row by its text and return
 * the next started intent, and report whether a row is highlighted. One test covers the settings,
 * Instagram, rate and product-idea rows and which row stays selected. The other covers the logout
 * dialog: dismissing it keeps the screen, and confirming it clears the stored user, the session
 * and the cookies.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest extends AppTest {

    private static PreferredActivity startMain() throws Exception {
        AppDataStore.setFirstLaunch(false);
        // The main screen is built from the intent that LoginActivity itself starts, so it
        // receives the same extras as after a real sign-in.
        Intent next = shadowOf(signIn("bob", "bob-pass")).getNextStartedActivity();
        return Robolectric.buildActivity(PreferredActivity.class, next).setup().get();
    }

    private static Intent clickRow(PreferredActivity main, int res) {
        openDrawer(main);
        findByText(root(main), main.getString(res)).get(0).performClick();
        // getNextStartedActivity consumes the intent it returns, so each call gives only what this
        // click started, or null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static boolean selected(PreferredActivity main, int res) {
        openDrawer(main);
        for (View v : findByText(root(main), main.getString(res))) {
            // A row counts as selected when any view with its text has a ColorDrawable of nonzero
            // colour; colour 0 is fully transparent, so an unhighlighted background is not
            // counted.
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void actionItemsStartTheirIntentsAndKeepTheScreenSelected() throws Exception {
        PreferredActivity main = startMain();
        // Settings is clicked first, so the asserts at the end can show that the action rows
        // clicked after it leave it selected.
        clickRow(main, R.string.drawer_item_settings);
        Intent profile = clickRow(main, R.string.drawer_item_instagram);
        assertEquals("http://instagram.com/_u/atfield_official", profile.getDataString());
        // Setting the package restricts the profile intent to the Instagram app.
        assertEquals("com.instagram.android", profile.getPackage());
        assertEquals("market://details?id=com.velsano.atfield", clickRow(main, R.string.drawer_item_rate).getDataString());
        Intent idea = clickRow(main, R.string.drawer_item_product_idea);
        assertEquals(Intent.ACTION_SEND, idea.getAction());
        // The product-idea row sends mail, with the support address as the first EXTRA_EMAIL
        // entry.
        assertEquals("support@app.example", idea.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(selected(main, R.string.drawer_item_settings));
        assertFalse(selected(main, R.string.drawer_item_product_idea));
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensSignIn() throws Exception {
        PreferredActivity main = startMain();
        CookieManager.getInstance().setCookie("http://app.example", "s=1");
        // Logout first shows a confirmation dialog, so the click itself starts no activity.
        assertNull(clickRow(main, R.string.drawer_item_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_warning), shadowOf(dialog).getMessage().toString());
        // The neutral button dismisses the dialog without logging out, which is why the activity
        // is not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(50);
        assertFalse(main.isFinishing());

        clickRow(main, R.string.drawer_item_logout);
        // The negative button is the one that confirms logout here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(50);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppDataStore.isRegistered());
        assertNull(AppDataStore.getUser());
        // The org.pritera SessionManager, named in full, must also have dropped its user.
        assertNull(org.pritera.SessionManager.getInstance(main).getUser());
        assertNull(CookieManager.getInstance().getCookie("http://app.example"));
    }
}
