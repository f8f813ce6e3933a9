/*
 * Tests the category picker dialog, opened from the feed's icon or from the drawer. Stored
 * selections preset the checkboxes, OK saves the checked names and refreshes the feed, and Clear
 * followed by Cancel leaves the stored list as it was. startMain stores the given categories and
 * marks first launch as done before signing in, so the main screen reads them when it is built.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends AppTest {

    private static PreferredActivity startMain(String... stored) throws Exception {
        AppDataStore.saveSelectedCategories(Arrays.asList(stored));
        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");
        return Robolectric.buildActivity(PreferredActivity.class).setup().get();
    }

    private static CheckBox box(Dialog dialog, int row) {
        // Rows are looked up by their position among the ListView's children, which matches the
        // adapter position only while no row is scrolled off the top.
        return (CheckBox) ((ListView) dialog.findViewById(R.id.lv_category)).getChildAt(row).findViewById(R.id.cb_category);
    }

    private static void press(Dialog dialog, String label) {
        // Clicks the first view in the dialog whose text or content description contains the
        // label.
        findByText(dialog.getWindow().getDecorView(), label).get(0).performClick();
    }

    @Test
    public void okSavesTheCheckedCategoriesAndRefreshesTheFeed() throws Exception {
        PreferredActivity main = startMain();
        final SwipeRefreshLayout feed = (SwipeRefreshLayout) main.findViewById(R.id.srl_main);
        // Waits for the refresh started at launch to end, so that a refresh seen after OK can only
        // come from the save.
        waitUntil(() -> !feed.isRefreshing());
        main.findViewById(R.id.iv_category).performClick();
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getResources().getStringArray(R.array.categoryNames).length,
                ((ListView) dialog.findViewById(R.id.lv_category)).getAdapter().getCount());
        assertFalse(box(dialog, 0).isChecked());
        // Checking rows 0 and 2 saves Animals and Art, and comparing them as a set ignores their
        // order.
        box(dialog, 0).performClick();
        box(dialog, 2).performClick();
        press(dialog, main.getString(R.string.button_ok));
        assertEquals(new HashSet<>(Arrays.asList("Animals", "Art")), new HashSet<>(AppDataStore.getSelectedCategories()));
        assertTrue(feed.isRefreshing());
    }

    @Test
    public void clearUnchecksWithoutSaving() throws Exception {
        PreferredActivity main = startMain("Art");
        openDrawer(main);
        findByText(root(main), main.getString(R.string.drawer_item_my_categories)).get(0).performClick();
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The stored "Art" shows as checked at row 2.
        assertTrue(box(dialog, 2).isChecked());
        press(dialog, main.getString(R.string.button_clear));
        settle(100);
        // Clear only unchecks the boxes in the dialog, and Cancel then closes it without saving,
        // so the stored list is still just Art.
        assertFalse(box(dialog, 2).isChecked());
        press(dialog, main.getString(R.string.button_cancel));
        assertEquals(Arrays.asList("Art"), AppDataStore.getSelectedCategories());
    }
}
