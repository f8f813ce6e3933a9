/*
 * Walks the first-launch guide. The splash screen routes to it, and two left swipes move the lit
 * indicator dot from the first page to the third. The start button then clears the first-launch
 * flag, finishes the guide and starts sign-in. A second splash goes straight to sign-in, so the
 * guide appears only once.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends AppTest {

    @Test
    public void guideSwipesThroughPagesAndStartOpensSignInOnce() throws Exception {
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // visible() lets the views be laid out, so the pager has the width and height that
        // swipeLeft computes its positions from.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().visible().get();
        ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.ll_indicator);
        View pager = welcome.findViewById(R.id.vp_main);
        assertDot(dots, 0);
        swipeLeft(pager);
        assertDot(dots, 1);
        swipeLeft(pager);
        assertDot(dots, 2);

        findByText(root(welcome), welcome.getString(R.string.guide_start)).get(0).performClick();
        assertFalse(AppDataStore.isFirstLaunch());
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertDot(ViewGroup dots, int on) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is checked by the drawable resource its background came from, so exactly
            // one dot may be lit.
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i == on ? R.drawable.indicator_on : R.drawable.indicator_off, res);
        }
    }

    private static void swipeLeft(View pager) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Swipes at mid-height from 90% to 10% of the width within 150 ms, which the dot checks
        // show turns one page. For example, a 1000-pixel-wide pager is dragged from 900 to 100.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
        settle(50);
    }
}
