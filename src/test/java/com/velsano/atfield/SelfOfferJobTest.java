package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import com.velsano.AppConfig;
import com.velsano.atfield.view.AddShowerActivity;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.CryptoUtil;
import com.velsano.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfOfferJobTest extends AppTest {

    /** The online config with the offers' key computed as the app computes it. */
    private static void offers(String priced, String offers) throws Exception {
        String key = Md5Utils.md5Hex(priced + CryptoUtil.decrypt(AppConfig.encodedBlobShort));
        com.umeng.analytics.a_2.put("SelfOfferwallDataUmeng", "{\"data\":[" + offers + "],\"key\":\"" + key + "\"}");
    }

    private static void install(String app) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        pm.installPackage(info);
        ComponentName main = new ComponentName(app, app + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void offerIsDownloadedCheckedAndCreditedOnceInstalled() throws Exception {
        offers("com.example.old,10,com.example.game,30,", "{\"app_id\":\"com.example.old\",\"price\":10},"
                + "{\"app_id\":\"com.example.game\",\"price\":30,\"app_name\":\"Game\",\"description\":\"A game\"}");
        install("com.example.old");
        TestAtFieldApplication.backend.setCoins(1002, 120);
        AppDataStore.setFirstLaunch(false);
        Intent next = shadowOf(signIn("bob", "bob-pass")).getNextStartedActivity();
        ActivityController<PreferredActivity> main = Robolectric.buildActivity(PreferredActivity.class, next).setup();
        AddShowerActivity shower = Robolectric.buildActivity(AddShowerActivity.class).setup().get();
        assertEquals("Game", ((TextView) shower.findViewById(R.id.tv_name)).getText().toString());
        Button button = (Button) shower.findViewById(R.id.bt_download);
        assertEquals("Earn 30 Gems", button.getText().toString());

        button.performClick();
        assertEquals("market://details?id=com.example.game", shadowOf(main.get()).getNextStartedActivity().getDataString());
        button.performClick();
        assertEquals(shower.getString(R.string.self_offer_not_installed), ShadowToast.getTextOfLatestToast());
        install("com.example.game");
        button.performClick();
        assertEquals("com.example.game", shadowOf(main.get()).getNextStartedActivity().getComponent().getPackageName());

        String bonus = String.format(shower.getString(R.string.self_offer_bonus_get), 30);
        main.pause().resume();
        TextView coins = (TextView) main.get().findViewById(R.id.tv_coins);
        waitUntil(() -> bonus.equals(ShadowToast.getTextOfLatestToast()) && "150".equals(coins.getText().toString()));
        main.pause().resume();
        settle(1000);
        assertEquals(bonus, ShadowToast.getTextOfLatestToast());
        assertEquals(150, TestAtFieldApplication.backend.coins(1002));
    }

    @Test
    public void offersWhoseKeyDoesNotMatchAreRefused() throws Exception {
        offers("com.example.game,30,", "{\"app_id\":\"com.example.game\",\"price\":30}");
        assertEquals(30, AppDataStore.getSelfOfferwallData().getAdData().get(0).getPrice());
        offers("com.example.game,30,", "{\"app_id\":\"com.example.game\",\"price\":300}");
        assertNull(AppDataStore.getSelfOfferwallData());
    }
}
