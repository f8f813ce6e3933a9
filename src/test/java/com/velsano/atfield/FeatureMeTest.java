/*
 * Checks buying a feature package for one of the user's own pictures. Both tests open the picture
 * list through MyAccountTest, wait until the FeatureMe config is stored, and then start
 * FeatureMeActivity from the first row's intent. bob (id 1002) buys the 10-follower package for 40
 * gems and ends with 80. erin (id 1005) cannot afford the 100-follower package and keeps 200, with
 * the backend's error and code shown in a toast.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeatureMeTest extends AppTest {

    @Test
    public void choosingAPackageFeaturesThePictureAndSpendsGems() throws Exception {
        ViewGroup rows = MyAccountTest.myPictures("bob");
        FeatureMeActivity featureMe = openFeatureMe(rows);
        // The cell is the parent of the package title, so its cost label and its button are found
        // relative to the chosen package.
        View cell = (View) findByText(root(featureMe), "10 Followers").get(0).getParent();
        assertEquals("40", ((TextView) cell.findViewById(R.id.tv_feature_cost)).getText().toString());
        // The first child of rv_featurelist holds all 4 package cells.
        assertEquals(4, ((ViewGroup) ((ViewGroup) featureMe.findViewById(R.id.rv_featurelist)).getChildAt(0)).getChildCount());

        cell.findViewById(R.id.bt_featureme).performClick();
        waitUntil(() -> featureMe.getString(R.string.feature_my_success).equals(ShadowToast.getTextOfLatestToast()));
        // 80 is what remains once the 40 gems shown above are spent.
        assertEquals(80, TestAtFieldApplication.backend.coins(1002));
        // The main screen's coin label, reached through the list's root view, must show the new
        // count as well.
        assertEquals("80", coins(rows));
    }

    @Test
    public void tooFewGemsShowsTheBackendsErrorAndKeepsTheGems() throws Exception {
        ViewGroup rows = MyAccountTest.myPictures("erin");
        FeatureMeActivity featureMe = openFeatureMe(rows);
        ((View) findByText(root(featureMe), "100 Followers").get(0).getParent()).findViewById(R.id.bt_featureme).performClick();
        // The expected toast is the localized lack-of-coins text followed by the backend code
        // 23001.
        String lack = featureMe.getString(R.string.user_lack_of_coins) + "(code: 23001)";
        waitUntil(() -> lack.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, TestAtFieldApplication.backend.coins(1005));
        assertEquals("200", coins(rows));
    }

    private static FeatureMeActivity openFeatureMe(ViewGroup rows) throws Exception {
        // FeatureMeActivity is only built once AppDataStore holds the FeatureMe config.
        waitUntil(() -> AppDataStore.getFeatureMeConfig() != null);
        return Robolectric.buildActivity(FeatureMeActivity.class, MyAccountTest.featureMe(rows, 0)).setup().get();
    }

    /**
     * Reads the coin label through the root view of any view on the main screen.
     */
    private static String coins(View inMain) {
        return ((TextView) inMain.getRootView().findViewById(R.id.tv_coins)).getText().toString();
    }
}
