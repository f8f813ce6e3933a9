/*
 * Checks the login screen against the test backends. A correct sign-in for alice starts the main
 * screen, sets the registered flag and stores user id 1001 with 50 coins, both on the backend and
 * in the session. It also sends the push channel id to the backend. A wrong password for bob
 * leaves an alert dialog carrying the Instagram error text, and nothing is started.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.pushservice.PushRegistry;
import com.velsano.atfield.user.SessionManager;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void signInRegistersNewUserAndOpensMainScreen() throws Exception {
        LoginActivity login = signIn("alice", "alice-pass");
        assertEquals(PreferredActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppDataStore.isRegistered());
        assertEquals(1001L, SessionManager.getInstance().getUser().getUserId().longValue());
        assertEquals(50, TestAtFieldApplication.backend.coins(1001));
        assertEquals(50, SessionManager.getInstance().getUserInfo().getCoins());
        // The channel id that PushRegistry gives for this context must be the one the backend
        // stored for user 1001.
        assertEquals(PushRegistry.register(login), TestAtFieldApplication.backend.channelId(1001));
    }

    @Test
    public void wrongPasswordShowsInstagramErrorAndStays() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("bob");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog appears only after the login request returns, so the wait requires it to be
        // non-null and showing, with the Instagram error text in its message.
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("password you entered is incorrect");
        });
        assertFalse(login.isFinishing());
        // Null means no activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
