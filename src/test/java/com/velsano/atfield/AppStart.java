/*
 * Each screen is built from the Intent its predecessor started, until a screen starts none. After
 * settle, the texts of the last screen are printed depth first, skipping hidden views and empty
 * texts.
 */
package com.velsano.atfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the host's part only. Robolectric runs the launcher with the stand-in
 * servers up, follows the screen it opens, and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            // The next screen's class is read from the Intent's component name; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            next = shadowOf(screen).getNextStartedActivity();
        }
        settle(1000);
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        print(root(screen));
    }

    private static void print(View view) {
        // Returning here for an invisible or gone view also skips all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank fields print no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
