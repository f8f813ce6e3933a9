/*
 * Checks the Feature Me tab's list of the signed-in user's own pictures. It covers the like
 * counts, the picture data a row's button hands to FeatureMeActivity, paging by max id when the
 * list is scrolled to its end, and a pull-to-refresh that overlaps an end scroll. The static
 * helpers myPictures and featureMe are also used by FeatureMeTest to reach the list and to start
 * FeatureMeActivity from a row.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends AppTest {

    @Test
    public void ownPicturesListAndARowOpensFeatureMeWithItsPicture() throws Exception {
        ViewGroup rows = myPictures("alice");
        // alice's first page gives six rows, and row 0 hands over the picture with id 2008_1001.
        assertEquals(Arrays.asList("1", "0", "3", "0", "1", "0"), likes(rows));
        assertEquals("2008_1001", data(rows, 0).get("id").getAsString());
    }

    @Test
    public void laterPagesFollowMaxIdAndTheirRowsOpenFeatureMeToo() throws Exception {
        ViewGroup rows = myPictures("alice");
        // Dragging the list far upward scrolls to its end, which asks for the next page.
        VoteFeedTest.drag((View) rows.getParent(), 300, -5000);
        waitUntil(() -> likes(rows).size() == 8);
        // The second page appends two rows after the first six, keeping their order.
        assertEquals(Arrays.asList("1", "0", "3", "0", "1", "0", "2", "1"), likes(rows));
        JsonObject data = data(rows, 7);
        assertEquals(Arrays.asList("2001_1001", "alice"), Arrays.asList(data.get("id").getAsString(), data.get("user_name").getAsString()));
        assertTrue(data.toString().contains("2001_1001_640.png"));

        // the second page said there are no more: scrolling to the end again asks for nothing
        int asked = TestAtFieldApplication.instagram.feedRequests();
        VoteFeedTest.drag((View) rows.getParent(), 300, -5000);
        settle(500);
        assertEquals(asked, TestAtFieldApplication.instagram.feedRequests());
    }

    @Test
    public void scrollingToTheEndWhileAPullRefreshesLoadsTheFirstPageOnce() throws Exception {
        ViewGroup rows = myPictures("alice");
        View list = (View) rows.getParent();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // The first swipe pulls the refresh layout down by 90% of the list's height; the second
        // flings the list to its end while that refresh is still running.
        VoteFeedTest.swipe(refresh, 20, list.getHeight() * 0.9f);
        VoteFeedTest.swipe(list, 300, -5000);
        waitUntil(() -> !refresh.isRefreshing());
        settle(500);
        // Only the six first-page rows are present, so the first page was loaded once and not
        // appended twice.
        assertEquals(Arrays.asList("1", "0", "3", "0", "1", "0"), likes(rows));
    }

    /** Signs in, opens the "Feature Me" tab and waits for the list of the user's own pictures. */
    static ViewGroup myPictures(String user) throws Exception {
        PreferredActivity main = VoteFeedTest.mainOf(user);
        // The tab text is searched only inside mth_main, so a view elsewhere with the same text
        // cannot match first.
        findByText(main.findViewById(R.id.mth_main), main.getString(R.string.tab_title_feature_me)).get(0).performClick();
        // The picture rows are the children of rv_mainlist's first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rv_mainlist)).getChildAt(0);
        waitUntil(() -> likes(rows).size() > 0);
        return rows;
    }

    /** Clicks the row's button and returns the FeatureMeActivity intent that it starts. */
    static Intent featureMe(ViewGroup rows, int row) {
        rows.getChildAt(row).findViewById(R.id.bt_like).performClick();
        // The intent is read from the application's shadow rather than from an activity's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeatureMeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static JsonObject data(ViewGroup rows, int row) {
        // The row's picture is passed as a JSON string in the extra named data.
        return JsonParser.parseString(featureMe(rows, row).getStringExtra("data")).getAsJsonObject();
    }

    private static List<String> likes(ViewGroup rows) {
        List<String> likes = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView count = (TextView) rows.getChildAt(i).findViewById(R.id.tv_followers);
            // Children without tv_followers are skipped, so only picture rows are counted.
            if (count != null) {
                likes.add(count.getText().toString());
            }
        }
        return likes;
    }
}
