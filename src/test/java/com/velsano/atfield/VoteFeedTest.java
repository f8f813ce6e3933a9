/*
 * Drives the vote feed, a vertical pager whose pages each show a pair of pictures. Each test signs
 * in through mainOf and waits in feedOf until the first page has a height. It then drags or clicks
 * and reads back labels, coin counts, started intents and the backend and Instagram counters. The
 * helpers find a page by its top edge and record the texts the pictures draw.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velsano.atfield.view.AddShowerActivity;
import com.velsano.atfield.view.ImageViewerActivity;
import com.velsano.atfield.view.VerticalViewPager;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.Md5Utils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoteFeedTest extends AppTest {

    @Test
    public void voteLikesFollowsRaisesCoinsAndMovesOn() throws Exception {
        VerticalViewPager pager = feedOf("dave");
        assertEquals(Arrays.asList("1", "4"), texts(page(pager, 0), R.id.tv_votesnum, R.id.tv_addcoinsnum));

        // Dragging upward from 80% to 20% of the height moves on one page. The following page is
        // then drawn scaled to 0.85.
        drag(pager, pager.getHeight() * 0.8f, pager.getHeight() * 0.2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0.85f, page(pager, 2).getScaleX(), 0.01f);
        page(pager, 1).findViewById(R.id.iv_pic2).performClick(); // bob's 2010 beside carol's 2011
        TextView coins = (TextView) pager.getRootView().findViewById(R.id.tv_coins);
        waitUntil(() -> "84".equals(coins.getText().toString()));
        assertEquals(1, TestAtFieldApplication.instagram.likeCount("2010_1002"));

        // Running the main looper for 1100 ms lets the pager move on by itself after the vote; the
        // current page is then 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, pager.getCurrentItem());
        // The viewer intent is read from the application's started activities, and its url extra
        // ends with the pressed picture's image path.
        page(pager, 2).findViewById(R.id.iv_pic1).performLongClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("url").endsWith("/img/2015_1005_640.png"));
    }

    @Test
    public void feedComesInTwoRequestsByCursorAndPullRefreshes() throws Exception {
        VerticalViewPager pager = feedOf("carol");
        // 4 + 3 pictures, the second request after the first one's cursor; pages show pairs
        assertEquals(Arrays.asList("@bob", "@dave", "@erin", "@bob", "@dave", "@erin"), names(pager));
        // The pager's parent is the pull-to-refresh layout. A drag down from 20 pixels to 90% of
        // the pager height starts a refresh.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) pager.getParent();
        drag(refresh, 20, pager.getHeight() * 0.9f);
        waitUntil(() -> !refresh.isRefreshing());
        // the refresh starts again at the first page
        assertEquals(Arrays.asList("@bob", "@dave", "@erin", "@bob", "@dave", "@erin"), names(pager));
    }

    @Test
    public void refreshWhileNotRegisteredEndsAndLaterLoadsStillRun() throws Exception {
        VerticalViewPager pager = feedOf("carol");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) pager.getParent();
        AppDataStore.setRegistered(false); // as an answer other than 200 to the user info leaves it
        drag(refresh, 20, pager.getHeight() * 0.9f);
        // With the flag off, the refresh has already ended once the drag's 700 ms have run.
        // Turning it on again shows that a later refresh is not blocked by it.
        assertFalse(refresh.isRefreshing());
        AppDataStore.setRegistered(true);
        drag(refresh, 20, pager.getHeight() * 0.9f);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("@bob", "@dave", "@erin", "@bob", "@dave", "@erin"), names(pager));
    }

    @Test
    public void voteShowsBothSharesFromTheFeedScores() throws Exception {
        View pair = page(feedOf("bob"), 0);
        pair.findViewById(R.id.iv_pic1).performClick();
        assertEquals(Arrays.asList("100%", "0%"), shares(pair));
        // Waits until the vote is paid, so it counts in the scores erin's feed shows below.
        waitUntil(() -> TestAtFieldApplication.backend.coins(1002) == 124);

        // erin sees bob's picture (25 of 25 left) beside dave's that bob voted for (9 of 10 left)
        pair = page(feedOf("erin"), 0);
        pair.findViewById(R.id.iv_pic1).performClick();
        assertEquals(Arrays.asList("28%", "72%"), shares(pair));
    }

    @Test
    public void tenthPageOpensTheOfferThenTwentiethTheShop() throws Exception {
        // The offer wall entry's key is the MD5 hex of the same app id and price, so entry and key
        // agree.
        MobclickAgent.put("SelfOfferwallDataUmeng", "{\"data\":[{\"app_id\":\"com.example.game\",\"price\":30}],"
                + "\"key\":\"" + Md5Utils.md5Hex("com.example.game,30,") + "\"}");
        VerticalViewPager pager = feedOf("alice");
        for (int p = 1; p <= 20; p++) {
            final int target = p;
            // Setting the page inside the condition repeats it on each check until the pager
            // reports that page as current.
            waitUntil(() -> {
                pager.setCurrentItem(target);
                return pager.getCurrentItem() == target;
            });
            if (p == 10) {
                assertEquals(AddShowerActivity.class.getName(),
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(pager.getContext().getString(R.string.video_ads_not_ready), ShadowToast.getTextOfLatestToast());
    }

    /** The main screen after signing in, with the intents that the sign-in started taken. */
    static PreferredActivity mainOf(String user) throws Exception {
        AppDataStore.setFirstLaunch(false);
        signIn(user, user + "-pass");
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        // Empties the started-activity queue so each test's getNextStartedActivity sees only
        // intents started after setup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // taken
        }
        return main;
    }

    private static VerticalViewPager feedOf(String user) throws Exception {
        VerticalViewPager pager = (VerticalViewPager) mainOf(user).findViewById(R.id.vp_mainlist);
        // page() matches children by their top edge, which only works once they have a real
        // height.
        waitUntil(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getHeight() > 0);
        return pager;
    }

    private static View page(VerticalViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Matches by top edge rather than child index. For example, page 2 of a 1000-pixel
            // pager is the child whose top is 2000. A page that has no child throws.
            if (pager.getChildAt(i).getTop() == position * pager.getHeight()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static List<String> names(VerticalViewPager pager) {
        List<String> names = new ArrayList<String>();
        for (int p = 0; p < pager.getChildCount(); p++) {
            names.addAll(texts(page(pager, p), R.id.tv_blogname1, R.id.tv_blogname2));
        }
        return names;
    }

    private static List<String> texts(View view, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The percentages that the page's two pictures draw over themselves. */
    private static List<String> shares(View page) {
        final List<String> drawn = new ArrayList<String>();
        // drawText only records the string, so the percentages come back in draw order without
        // rendering: picture 1's first, then picture 2's.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        page.findViewById(R.id.iv_pic1).draw(canvas);
        page.findViewById(R.id.iv_pic2).draw(canvas);
        return drawn;
    }

    static void drag(View view, float fromY, float toY) {
        swipe(view, fromY, toY);
        // 700 ms of main-looper time lets animations and work the drag posted run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** A drag after which the main thread does not run, so the answers it asks for are still to come. */
    static void swipe(View view, float fromY, float toY) {
        // All events share down time t. Five moves 20 ms apart split the distance evenly: from 800
        // to 200 they land at 680, 560, 440, 320 and 200, and the up comes at t + 120.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
