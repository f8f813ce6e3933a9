/*
 * Runs the activity message list end to end: rows added to the Parse test backend reach the list
 * after sign-in, the drawer shows a badge for unread messages, and scrolling or pulling loads a
 * further page or starts over. The helpers find the drawer's activity row by text and content
 * description, read row titles out of the RecyclerView, and imitate a finger drag with a timed
 * series of touch events.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsano.atfield.manager.ActivitiesManager;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends AppTest {

    /**
     * Each row is added a few milliseconds after the one before it, and the newest-first order
     * checked below relies on that.
     */
    private static void addParseActivity(String title) throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", title + " text");
        TestAtFieldApplication.parse.addObject("Activities", row);
        Thread.sleep(5);
    }

    private static View activityRow(PreferredActivity main) {
        openDrawer(main);
        String name = main.getString(R.string.drawer_item_activity);
        for (View v : findByText(root(main), name)) {
            // Several views can contain the label, and only the one whose content description
            // equals it is taken as the row.
            if (name.equals(v.getContentDescription())) {
                return v;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /**
     * The badge counts as shown when any view inside the activity row carries the badge text.
     */
    private static boolean hasBadge(PreferredActivity main) {
        return !findByText(activityRow(main), main.getString(R.string.activity_badge)).isEmpty();
    }

    /** Titles of the list's rows, the footer left out. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<String>();
        // Rows are read from the list's first child rather than from the list itself; a row
        // without tv_title, such as the footer, fails the null check and is skipped.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void drag(View view, float fromY, float toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The drag passes through the midpoint, so the gesture is two moves over three seconds,
        // and settle then lets the list react.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, toY, 0));
        settle(300);
    }

    @Test
    public void activitiesShowNewestFirstTenAtATimeAndRefresh() throws Exception {
        // Ten rows fill the first page exactly, so it shows Note 10 down to Note 1 and none of the
        // older messages yet.
        for (int i = 1; i <= 10; i++) {
            addParseActivity("Note " + i);
        }
        AppDataStore.setFirstLaunch(false);
        signIn("dave", "dave-pass");
        final PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        // The badge appears once the fetch started at launch has stored the new messages; opening
        // the row clears it.
        waitUntil(() -> hasBadge(main));
        activityRow(main).performClick();
        settle(100);
        assertFalse(hasBadge(main));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mainlist);
        assertEquals(List.of("Note 10", "Note 9", "Note 8", "Note 7", "Note 6", "Note 5", "Note 4",
                "Note 3", "Note 2", "Note 1"), titles(list));

        // Scrolled to its end, the list appends the next page: the backend's welcome message and
        // Parse's two seeded rows, oldest last.
        list.scrollTo(0, 100000);
        // From the bottom, an upward drag from y 400 to y 100 asks for the next page.
        drag(list, 400, 100);
        assertEquals(13, titles(list).size());
        assertEquals(List.of("Welcome", "Play fair", "Daily check-in"), titles(list).subList(10, 13));
        // With the footer hidden and a second drag still leaving 13 rows, the list has nothing
        // more to load.
        assertEquals(View.GONE, list.findViewById(R.id.rl_loadmore).getVisibility());
        drag(list, 400, 100);
        assertEquals(13, titles(list).size());

        // A new message, and pull to refresh starts again from the newest.
        addParseActivity("Note 11");
        ActivitiesManager.INSTANCE.refreshMessage(true);
        waitUntil(() -> hasBadge(main));
        // Only Parse rows newer than the newest one stored were fetched.
        assertEquals(14, ActivitiesManager.INSTANCE.getMessageList(0, 100).size());
        list.scrollTo(0, 0);
        // The pull goes to the list's parent, which handles pull to refresh; afterwards only the
        // first ten rows remain, with Note 11 on top.
        drag((View) list.getParent(), 100, 600);
        assertEquals(10, titles(list).size());
        assertEquals("Note 11", titles(list).get(0));
    }
}
