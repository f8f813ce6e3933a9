package com.velsano.atfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mikepenz.materialdrawer.Drawer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** What the tests share: waiting for the servers' answers, finding views, signing in. */
public abstract class AppTest {

    /** Lets HTTP threads finish and runs what they posted to the main thread until done is true. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main thread for a while, for answers that should change nothing. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static ArrayList<View> findByText(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void openDrawer(Activity activity) {
        findByText(root(activity), Drawer.OPEN_DRAWER_DESCRIPTION).get(0).performClick();
    }

    /** Signs in through the sign-in screen, as a person would, and returns that screen. */
    public static LoginActivity signIn(String user, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        return login;
    }
}
