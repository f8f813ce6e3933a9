/*
 * Runs the app's main screen: a navigation drawer whose clicks either swap a fragment into
 * R.id.fl_main or start a one-off action, a toolbar coin counter, and a category picker dialog.
 * onCreate builds the views, registers a local broadcast receiver, builds the drawer, shows the
 * feature feed and asks the server for user info. onResume refreshes the cached service list and
 * the Parse feature config, handles push extras, and posts a delayed message that calls
 * refreshUserInfo again. Responses from refreshUserInfo and checkIn flow into updateCoins and
 * setCheckInBadge, which write the shared session coin count and the drawer items. setupDrawer has
 * to run before anything that touches drawer, checkInItem or activityItem.
 */
package com.velsano.atfield;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velsano.ads.AdManager;
import com.velsano.atfield.InterFace.Refreshable;
import com.velsano.atfield.adapter.CategoryAdapter;
import com.velsano.atfield.bean.gfservicelist.GFDailyLoginBean;
import com.velsano.atfield.bean.gfservicelist.GFServicesList;
import com.velsano.atfield.entity.BaseResWithData;
import com.velsano.atfield.entity.CheckInInfo;
import com.velsano.atfield.entity.CheckInReq;
import com.velsano.atfield.entity.CheckInRes;
import com.velsano.atfield.entity.ErrorCodes;
import com.velsano.atfield.entity.ErrorInfo;
import com.velsano.atfield.entity.FetchServiceListReq;
import com.velsano.atfield.entity.FetchServiceListRes;
import com.velsano.atfield.entity.GFUserInfoRes;
import com.velsano.atfield.entity.RegisterReq;
import com.velsano.atfield.manager.ActivitiesManager;
import com.velsano.atfield.manager.DownloadManager;
import com.velsano.atfield.manager.FollowRecordsManager;
import com.velsano.atfield.manager.IapManager;
import com.velsano.atfield.manager.SelfOfferManager;
import com.velsano.atfield.user.SessionManager;
import com.velsano.atfield.view.BaseActivity;
import com.velsano.atfield.view.CompatAlertDialog;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.push.PushHandler;
import com.velsano.push.PushManager;
import com.velsano.report.Reporter;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.DateUtils;
import com.velsano.utils.FkLog;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.ImageUtils;
import com.velsano.utils.InstaErrorDialog;
import com.velsano.utils.IntentUtils;
import com.velsano.utils.RequestSigner;
import com.velsano.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.prilanor.entity.user.UserFeed;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import net.tsz.afinal.http.AjaxCallBack;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * instagramClient, whose current user id goes into every signed request and URL below, is not
 * declared in this class, so it is inherited through BaseActivity.
 */
public class PreferredActivity extends BaseActivity {

    private final String logTag = "PreferredActivity";

    /**
     * Holds the fragment most recently passed to replace by one of the show methods.
     * refreshPreferFragment compares it by identity with the fragment tagged PreferFragment to
     * tell whether the feed is the visible screen.
     */
    private Fragment currentFragment;
    /**
     * Shows the coin count written by updateCoins. It is hidden, along with coinIcon, when
     * AppDataStore.isEnabled is true, but updateCoins still sets its text.
     */
    private TextView coinsText;
    private ImageView coinIcon;
    private AdManager adManager;
    /**
     * Built on the first showCategoryDialog call and kept, so later calls reuse the same builder
     * and its button handlers instead of building new ones.
     */
    private DialogFragment categoryDialog;
    /**
     * Created in setupReceiverAndCategories, registered in registerReceiverAndListeners and
     * unregistered in onDestroy. Its null check in onDestroy covers the case where onCreate did
     * not get that far.
     */
    private BroadcastReceiver receiver;
    /**
     * Built from the categoryNames string array. It loads the saved selection when the dialog is
     * built, and stores the selection only on the dialog's OK action.
     */
    private CategoryAdapter categoryAdapter;
    private ImageView categoryIcon;

    /**
     * Parsed from assets/errorcode.json. It stays null if the asset can't be read, and the toast
     * branch of the receiver iterates over its errors list.
     */
    private ErrorCodes errorCodes;
    /**
     * Kept as a field so setCheckInBadge can change its badge after the drawer is built. It is
     * added to the drawer only when the stars section is added.
     */
    private PrimaryDrawerItem checkInItem;
    /**
     * Static, so every instance of this activity shares it and other classes can read it without a
     * reference. It is true from onResume until onPause.
     */
    public static boolean resumed;

    /**
     * Created in registerReceiverAndListeners. onResume posts message 0 to it each time the screen
     * resumes.
     */
    private WeakActivityHandler handler;

    // the drawer
    private int selectedIdentifier = 4;
    private AccountHeader accountHeader = null;
    /**
     * Kept so loadProfileImage can swap in a new icon and push it to the header through
     * updateProfileByIdentifier.
     */
    private ProfileDrawerItem profileItem;
    private Drawer drawer = null;
    /**
     * Field so the receiver can set the new-message badge and showActivityFragment can clear it.
     */
    private PrimaryDrawerItem activityItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView, so it is ready before the layout is
        // inflated.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        setContentView(R.layout.activity_preferred);

        // Setup Actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        // setupDrawer sets the same toolbar as the support action bar again and also gives its
        // title a white text color.
        setSupportActionBar(toolbar);

        // The order matters. setupReceiverAndCategories creates the receiver that
        // registerReceiverAndListeners registers. setupCoinViews finds the views that
        // registerReceiverAndListeners attaches listeners to and that refreshCoins writes.
        // setupDrawer must run before showFeatureFeed, which selects a drawer item.
        setupReceiverAndCategories();
        setupCoinViews();
        registerReceiverAndListeners();
        refreshCoins();
        setupDrawer();

        // Opens the feed on the first tab. The drawer highlight starts on identifier 4, matching
        // selectedIdentifier.
        showFeatureFeed();

        // check dailylogin
        refreshUserInfo();

        // adManager is created here and first used in onResume, which follows onCreate, and by
        // the coin and drawer click handlers.
        initShop();

        // Umeng
        MobclickAgent.setDebugMode(true);
        // Pulls Umeng online configuration using the application context, so the call holds no
        // reference to this activity.
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        // Tags crash and event reports with the logged-in user's id string, the same id initShop
        // gives to AdManager.
        Reporter.setUser(SessionManager.getUserIdString());

        // push
        PushManager.init(PreferredActivity.this);

        PushHandler.init(this);

        // The singleton managers each receive this activity in init. onResume later calls into
        // ActivitiesManager, FollowRecordsManager and SelfOfferManager.
        IapManager.INSTANCE.init(this);

        ActivitiesManager.INSTANCE.init(this);

        FollowRecordsManager.INSTANCE.init(this);

        SelfOfferManager.INSTANCE.init(this);
    }

    /**
     * Builds the receiver, loads the error-code table from assets, and builds the category
     * adapter. The receiver's branches rely on errorCodes, drawer and activityItem when they run.
     */
    private void setupReceiverAndCategories() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each branch matches one of the four actions added to the filter in
                // registerReceiverAndListeners. An action added there needs a branch here, or it
                // is received and ignored.
                if (intent.getAction().equals(
                        "action_refreshcoin")) {
                    String message = intent
                            .getStringExtra("message");
                    if (message != null) {
                        FkLog.debug("broadcast received!!!: " + message);
                        // The extra must be a decimal integer string, since Integer.parseInt
                        // throws on anything else. neverLower is false, so the broadcast value
                        // replaces the shown count even when it is lower.
                        updateCoins(Integer.parseInt(message), false);
                    }
                } else if (intent.getAction().equals(
                        "action_toast")) {
                    String message = intent
                            .getStringExtra("message");
                    if (message != null) {
                        // The extra is JSON in the BaseResWithData shape. When its meta code
                        // equals the code of an entry in errorCodes, the toast shows that entry's
                        // error_message. Otherwise the raw JSON string itself is shown.
                        BaseResWithData baseRes = new Gson().fromJson(message,
                                BaseResWithData.class);
                        // The break keeps the first match, so if codes repeat in errorcode.json,
                        // the earliest entry's message wins.
                        for (ErrorInfo info : errorCodes.getErrors()) {
                            if (info.getCode() == baseRes.getMeta().getCode()) {
                                message = info.getError_message();
                                break;
                            }
                        }

                        FkLog.debug("broadcast received!!!: " + message);
                        Toast.makeText(PreferredActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (intent.getAction().equals(
                        "action_logout")) {
                    // A logout broadcast logs out at once, without the confirmation that
                    // showLogoutDialog asks for.
                    logout();
                } else if (intent.getAction().equals(
                        "action_refreshmessage")) {
                    // The badge stays until showActivityFragment clears it when the user opens the
                    // activity screen. updateItem redraws the item in the built drawer.
                    activityItem.withBadge(getString(R.string.activity_badge));
                    activityItem.withBadgeTextColor(Color.WHITE);
                    drawer.updateItem(activityItem);
                }
            }
        };

        // load error code
        InputStreamReader read = null;
        try {
            // Gson reads straight from the asset stream, so a malformed file surfaces as a Gson
            // exception, which this IOException catch does not cover.
            read = new InputStreamReader(getAssets().open("errorcode.json"));
            errorCodes = new Gson().fromJson(read, ErrorCodes.class);
        } catch (IOException e) {
            // On a read failure errorCodes stays null, and the rest of setup continues.
            e.printStackTrace();
        } finally {
            // The reader is closed whether or not parsing succeeded. A failure while closing is
            // only printed.
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // init adapter
        List<String> items = Arrays.asList(getResources().getStringArray(
                R.array.categoryNames));
        // Arrays.asList gives a fixed-size list backed by the resource array, so the adapter can't
        // add or remove category names.
        categoryAdapter = new CategoryAdapter(this, items);
    }

    private void setupCoinViews() {
        coinsText = (TextView) findViewById(R.id.tv_coins);
        coinIcon = (ImageView) findViewById(R.id.iv_coin);
        // The same AppDataStore.isEnabled check decides in setupDrawer whether the stars section
        // is added, so coins and their drawer actions appear or vanish together.
        if (AppDataStore.isEnabled(this)) {
            coinsText.setVisibility(View.GONE);
            coinIcon.setVisibility(View.GONE);
        }

        // category
        categoryIcon = (ImageView) findViewById(R.id.iv_category);
        // The bookmark icon is tinted white to match the toolbar title color set in setupDrawer.
        categoryIcon.setImageDrawable(new IconicsDrawable(this,
                GoogleMaterial.Icon.gmd_bookmark_border)
                .color(Color.WHITE));
    }

    private void registerReceiverAndListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refreshcoin");
        filter.addAction("action_toast");
        filter.addAction("action_logout");
        filter.addAction("action_refreshmessage");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, so other
        // apps can't trigger these actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // One listener serves both the count text and the coin icon, so tapping either logs the
        // same event and shows an ad.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent(PreferredActivity.this,
                        "click_top_right_gems_icon");
                adManager.showAd(getApplicationContext());
            }
        };

        coinsText.setOnClickListener(listener);
        coinIcon.setOnClickListener(listener);

        categoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(PreferredActivity.this,
                        "click_top_right_category");
                showCategoryDialog();
            }
        });

        // delay
        handler = new WeakActivityHandler(this);
    }

    private void initShop() {
        // The user id comes from SessionManager and is read once here. A later account change
        // doesn't reach this AdManager instance.
        String userId = SessionManager.getUserIdString();

        adManager = new AdManager();
        adManager.init(this, userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so code reading the flag sees true only once the activity has
        // resumed.
        resumed = true;
        // resume ads
        adManager.resume();

        // umeng
        MobclickAgent.onPageStart("PreferredActivity");
        MobclickAgent.onResume(this);

        // get serviceslist
        fetchServiceList();

        // get feature me config
        fetchFeatureMeConfig();

        // Posted notifications are cleared on every resume, before the current intent's push
        // extras are handled.
        PushManager.clearNotifications();

        // handle push extras
        handlePushExtras();

        // check messages
        ActivitiesManager.INSTANCE.refreshMessage(false);

        // check follow records
        FollowRecordsManager.INSTANCE.checkUnfollow();

        // check offer
        SelfOfferManager.INSTANCE.checkIncompletedOffer();

        // Message 0 is the only what value WeakActivityHandler acts on. After 2000 ms it calls
        // refreshUserInfo, so each resume brings one more user-info request two seconds later, on
        // top of the one onCreate sends.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause, and before ads and analytics are paused.
        resumed = false;
        // pause ads
        adManager.pause();

        // umeng
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PreferredActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only in onDestroy, so broadcasts still arrive while the
        // activity is paused or stopped.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Shows the settings fragment. Like the other show methods, it reuses the instance already in
     * the fragment manager under its tag, so that fragment's state survives switching screens.
     */
    private void showSettingsFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar()
                    .setTitle(getString(R.string.drawer_item_settings));
        }

        FragmentManager fm = getSupportFragmentManager();
        currentFragment = fm.findFragmentByTag("SettingsFragment");
        if (currentFragment == null)
            currentFragment = new SettingsFragment();

        // replace removes whatever fragment fl_main held. The tag passed here is the one
        // findFragmentByTag looks up on the next call.
        fm.beginTransaction().replace(R.id.fl_main, currentFragment, "SettingsFragment")
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handlePushExtras see the new extras on the next
        // onResume, not the ones from the original launch.
        setIntent(intent);
    }

    /**
     * Opening the activity screen clears the badge that the action_refreshmessage broadcast set.
     */
    private void showActivityFragment() {
        activityItem.withBadge(null);
        drawer.updateItem(activityItem);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.drawer_item_activity));
        }

        FragmentManager fm = getSupportFragmentManager();
        currentFragment = fm.findFragmentByTag("ActivityFragment");
        if (currentFragment == null)
            currentFragment = new ActivitiesFragment();

        fm.beginTransaction().replace(R.id.fl_main, currentFragment, "ActivityFragment")
                .commit();
    }

    private void showFeatureFeed() {
        // The false argument stops MaterialDrawer from firing the click listener, which would
        // otherwise call showFeatureFeed again through case 4.
        drawer.setSelectionByIdentifier(4, false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.drawer_item_feature_feed));
        }

        FragmentManager fm = getSupportFragmentManager();
        // The feed and the account screen share one MainFragment under the PreferFragment tag.
        // They differ only in the tab selected after the replace.
        currentFragment = fm.findFragmentByTag("PreferFragment");
        if (currentFragment == null)
            currentFragment = new MainFragment();

        fm.beginTransaction().replace(R.id.fl_main, currentFragment, "PreferFragment")
                .commit();
        ((MainFragment) currentFragment).selectTab(0);
    }

    /**
     * Refreshes the feed only when the visible fragment is the MainFragment. With settings or
     * activities showing, a changed category selection takes effect the next time the feed opens.
     */
    private void refreshPreferFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (currentFragment == fm.findFragmentByTag("PreferFragment")) {
            ((MainFragment) currentFragment).refreshCurrent();
        }
    }

    /**
     * Opens the account view as tab 1 of the shared MainFragment. The drawer highlight is set by
     * the click that led here, not by this method.
     */
    private void showMyAccount() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.drawer_item_feature_my_account));
        }

        FragmentManager fm = getSupportFragmentManager();
        currentFragment = fm.findFragmentByTag("PreferFragment");
        if (currentFragment == null)
            currentFragment = new MainFragment();

        fm.beginTransaction().replace(R.id.fl_main, currentFragment, "PreferFragment")
                .commit();
        ((MainFragment) currentFragment).selectTab(1);
    }

    // Drawer
    public void setDrawerSelection(int identifier) {
        drawer.setSelectionByIdentifier(identifier, false);
    }

    private void setupDrawer() {
        // Handle Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // Create the AccountHeader
        profileItem = new ProfileDrawerItem().withName(
                SessionManager.getInstance().getUser().getUserName()).withEmail(
                SessionManager.getInstance().getUser().getBioGraphy()).withIdentifier(0);

        accountHeader = new AccountHeaderBuilder().withActivity(this)
                .withCompactStyle(false)
                .withHeaderBackground(R.drawable.header)
                .withTextColor(getResources().getColor(R.color.primary))
                .addProfiles(
                        new IProfile[]{profileItem})
                .build();

        // Runs after profileItem and accountHeader are assigned, because both the cached-file path
        // and the download callback update them.
        loadProfileImage();
        // Create drawer items
        checkInItem = new PrimaryDrawerItem().withName(R.string.drawer_item_check_in)
                .withIcon(GoogleMaterial.Icon.gmd_event_available).withIdentifier(128)
                .withBadgeTextColor(Color.WHITE);
        activityItem = new PrimaryDrawerItem().withName(R.string.drawer_item_activity)
                .withIcon(GoogleMaterial.Icon.gmd_flag).withIdentifier(8192);

        // Items appear in the order they are added: categories, settings and the feature section
        // first, then the optional stars section, then the social section and logout.
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_my_categories)
                                .withIcon(GoogleMaterial.Icon.gmd_bookmark_border)
                                .withIdentifier(0),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_settings)
                                .withIcon(GoogleMaterial.Icon.gmd_settings)
                                .withIdentifier(2),
                        new SectionDrawerItem()
                                .withName(R.string.drawer_item_feature_section),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_feature_feed)
                                .withIcon(GoogleMaterial.Icon.gmd_explore)
                                .withIdentifier(4),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_feature_my_account)
                                .withIcon(GoogleMaterial.Icon.gmd_group_add)
                                .withIdentifier(8)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(
                            AdapterView<?> parent,
                            View view, int position, long id,
                            IDrawerItem drawerItem) {
                        Log.d("PreferredActivity",
                                "Drawer Item Clicked, postion: "
                                        + position + " id: " + id
                                        + " identifier: "
                                        + drawerItem.getIdentifier());
                        //Umeng event track.
                        Analytics.logEvent(PreferredActivity.this,
                                "click_side_menu", "indentifier", String.valueOf(drawerItem.getIdentifier()));

                        // Content items (2, 4, 8, 8192) record themselves in selectedIdentifier
                        // and swap the fragment. Action items put the highlight back on
                        // selectedIdentifier and run their action. For example, with the feed
                        // showing (4), tapping rate (2048) re-selects 4 and opens the rating
                        // intent.
                        switch (drawerItem.getIdentifier()) {
                            case 16:
                                drawer.setSelectionByIdentifier(
                                        selectedIdentifier,
                                        false);
                                // The Refreshable passed to showIapDialog shows an ad through
                                // adManager when its refresh is called.
                                showIapDialog(new Refreshable() {
                                    @Override
                                    public void refresh() {
                                        adManager.showAd(getApplicationContext());
                                    }
                                });
                                break;
                            case 32:
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                adManager.showAd(getApplicationContext());
                                break;
                            case 128:
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                checkIn();
                                break;
                            case 2:
                                // selectedIdentifier is assigned before the fragment is shown, so
                                // later action items restore the highlight to settings.
                                selectedIdentifier = 2;
                                showSettingsFragment();
                                break;
                            case 0:
                                // Case 0 only opens the dialog, so the highlight goes back to the
                                // content item that was showing.
                                showCategoryDialog();
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                break;
                            case 4:
                                selectedIdentifier = 4;
                                showFeatureFeed();
                                break;
                            case 8:
                                selectedIdentifier = 8;
                                showMyAccount();
                                break;
                            case 16384: {
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                IntentUtils.sendSupportEmail(PreferredActivity.this);
                                break;
                            }
                            case 4096:
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                openInstagram();
                                break;
                            case 8192:
                                selectedIdentifier = 8192;
                                showActivityFragment();
                                break;
                            case 2048:
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                IntentUtils.rateApp(PreferredActivity.this);
                                break;
                            case 32768:
                                drawer.setSelectionByIdentifier(selectedIdentifier, false);
                                showLogoutDialog();
                                break;
                        }
                        // The drawer closes after every click, whether or not a case matched.
                        // Returning true tells the drawer the click was handled.
                        drawer.closeDrawer();
                        return true;
                    }
                });

        // The stars section, with buy gems (16), free stars (32) and check-in (128), is added only when
        // AppDataStore.isEnabled is false. That is the same condition under which the coin views
        // stay visible.
        if (!AppDataStore.isEnabled(PreferredActivity.this))
            drawerBuilder.addDrawerItems(
                    new SectionDrawerItem()
                            .withName(R.string.drawer_item_stars_section),
                    new PrimaryDrawerItem().withName(R.string.drawer_item_buy_gems).withIdentifier(16),
                    new PrimaryDrawerItem()
                            .withName(R.string.drawer_item_free_stars)
                            .withIcon(GoogleMaterial.Icon.gmd_control_point_duplicate)
                            .withIdentifier(32),
                    checkInItem);

        // The social and logout items are added whether or not the stars section was, so
        // identifiers 2048, 4096, 8192, 16384 and 32768 always exist.
        drawerBuilder
                .addDrawerItems(
                        new SectionDrawerItem()
                                .withName(R.string.drawer_item_social_section),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_instagram)
                                .withIcon(FontAwesome.Icon.faw_instagram)
                                .withIdentifier(4096),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_rate).withIdentifier(2048),
                        new DividerDrawerItem(),
                        activityItem,
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_product_idea)
                                .withIcon(GoogleMaterial.Icon.gmd_feedback)
                                .withIdentifier(16384),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_logout)
                                .withIcon(GoogleMaterial.Icon.gmd_exit_to_app)
                                .withIdentifier(32768)

                );

        // drawer is null until this assignment, which is why setupDrawer must run before
        // showFeatureFeed, setCheckInBadge or the receiver's message branch.
        drawer = drawerBuilder.build();
    }


    /**
     * Shows the cached profile.png at once if it exists, then always downloads the profile URL to
     * the same path and updates the header when the download finishes. A failed download leaves
     * the cached icon, or no icon, in place.
     */
    private void loadProfileImage() {
        File profileFile = new File(getCacheDir() + File.separator
                + "profile.png");
        if (profileFile.exists()) {
            profileItem.withIcon(ImageUtils.loadImage(this,
                    profileFile.getAbsolutePath()));
            accountHeader.updateProfileByIdentifier(
                    profileItem);
        }

        // The target path is the file read just above, so each successful download replaces the
        // image used on the next launch.
        DownloadManager.download(SessionManager.getInstance().getUser()
                .getProfileUrl(), getCacheDir() + File.separator
                + "profile.png", new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);

                // The icon is loaded from the downloaded file's absolute path and updated by
                // identifier 0, the identifier given to profileItem.
                profileItem.withIcon(ImageUtils.loadImage(PreferredActivity.this,
                        file.getAbsolutePath()));
                accountHeader.updateProfileByIdentifier(
                        profileItem);
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                          String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Builds the dialog on the first call and shows it on every call. It offers cancel, OK and
     * clear actions over a list backed by categoryAdapter.
     */
    public void showCategoryDialog() {
        if (categoryDialog == null) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                @Override
                protected Dialog onBuild(Context context, int styleId) {
                    super.negativeAction(context.getString(R.string.button_cancel));
                    super.positiveAction(context.getString(R.string.button_ok));
                    super.neutralAction(context.getString(R.string.button_clear));
                    return super.onBuild(context, styleId);
                }

                @Override
                protected void onBuildDone(Dialog dialog) {
                    // The width comes from the iap_dialog_width dimension, and the height wraps
                    // the category list.
                    dialog.layoutParams((int) getResources().getDimension(R.dimen.iap_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);

                    ListView listView = (ListView) dialog.findViewById(R.id.lv_category);
                    // loadSelected runs before the adapter is attached, so the list opens showing
                    // the stored selection.
                    categoryAdapter.loadSelected();
                    listView.setAdapter(categoryAdapter);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    // Saving happens before refreshPreferFragment, so the selection is stored by
                    // the time the feed refreshes.
                    categoryAdapter.saveSelected();

                    refreshPreferFragment();
                    super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNeutralActionClicked(DialogFragment fragment) {
                    // Clearing only changes the adapter. Unlike OK, this handler doesn't call
                    // super or save, so the cleared selection is stored only if OK is pressed
                    // afterward.
                    categoryAdapter.clearSelection();
                }
            };

            builder.title(getString(R.string.drawer_item_my_categories)).contentView(R.layout.dialog_categories);


            categoryDialog = DialogFragment.newInstance(builder);
        }

        // Any exception from show is logged rather than thrown. One example is showing a
        // DialogFragment after the activity's state has been saved.
        try {
            categoryDialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }
    }

    // coins
    private void refreshCoins() {
        // Runs only when logged in. neverLower is false, so the stored count is shown even if
        // it is lower than what the view held.
        if (SessionManager.getInstance().isLoggedIn()) {
            // With neverLower false, this overwrites the view with the stored count even when it
            // is lower than the text the view already shows.
            updateCoins(SessionManager.getInstance().getUserInfo()
                    .getCoins(), false);
        }
    }

    /**
     * Runs only while AppDataStore.isRegistered is true. A reply that isn't 200 with user info
     * sets it false, so this and the delayed calls from onResume do nothing until something sets
     * it true again.
     */
    private void refreshUserInfo() {
        if (AppDataStore.isRegistered()) {

            RegisterReq req = new RegisterReq();
            RequestInitializer.fillCommonFields(req);
            // The signature covers the current user id and the request after fillCommonFields, so
            // common fields must be filled before signing.
            req.setSign(RequestSigner.signBaseRequest(instagramClient.getCurrentUser()
                    .getUserId().longValue(), req));

            // The URL is usersFullUrl with the current user id appended, and it is sent as a GET.
            new ApiRequest<>(req, ApiUrls.usersFullUrl
                    + instagramClient.getCurrentUser().getUserId(),
                    "method_get")
                    .execute(GFUserInfoRes.class,
                            new ResponseCallback<GFUserInfoRes>() {

                                @Override
                                public void onSuccess(GFUserInfoRes result) {

                                    int statusCode = result.getMeta().getCode();

                                    // Both conditions are needed: a 200 reply without user info
                                    // takes the else branch and clears the registered flag.
                                    if (statusCode == 200
                                            && result.getUserInfo() != null) {
                                        AppDataStore.setRegistered(true);

                                        SessionManager.getInstance()
                                                .setUserInfo(
                                                        result.getUserInfo());
                                        String date = result.getUserInfo()
                                                .getLast_logged_date();

                                        // The expiry time comes from the server's last-logged
                                        // date. While it has not passed, the check-in badge is set
                                        // below.
                                        AppDataStore.setExpiryTime(DateUtils.parseDateToMillis(date));

                                        // check if it's expired
                                        if (!AppDataStore.isExpired()) {
                                            // Looks up the reward for the next day in the streak.
                                            // For example, with continuous_login_days at 3 it
                                            // fetches day 4's entry, and the badge reads "+"
                                            // followed by that entry's price.
                                            GFDailyLoginBean loginBean = AppDataStore
                                                    .getDailyLoginByDay(SessionManager
                                                            .getInstance()
                                                            .getUserInfo()
                                                            .getContinuous_login_days() + 1);

                                            setCheckInBadge("+"
                                                    + loginBean.getPrice());

                                        }
                                        // neverLower is true, so a server count lower than the
                                        // one already shown is ignored.
                                        updateCoins(result.getUserInfo()
                                                .getCoins(), true);

                                        // The platform user profile is refreshed only after a
                                        // successful user-info reply, once per success.
                                        refreshInstagramUser();

                                        Analytics.logEvent(PreferredActivity.this,
                                                "gf_service_requestregister", "request",
                                                "register", "statusCode", "200", "msg", "ok");
                                    } else {
                                        AppDataStore.setRegistered(false);
                                        Analytics.logEvent(PreferredActivity.this,
                                                "gf_service_requestregister", "request",
                                                "register", "statusCode", String.valueOf(statusCode), "msg", result.getMeta()
                                                        .getError_type());

                                    }
                                }

                                @Override
                                public void onFailure(int statusCode,
                                                      Throwable error, String content) {
                                    // Transport failures go to GfServiceErrorHandler and are
                                    // tracked, but the registered flag is left as it was.
                                    GfServiceErrorHandler
                                            .handleErrorResponse(PreferredActivity.this,
                                                    statusCode, content);

                                    Analytics.logEvent(PreferredActivity.this,
                                            "gf_service_requestregister", "request",
                                            "register", "statusCode", String.valueOf(statusCode),
                                            "msg", content);

                                }
                            });

        }
    }

    /**
     * Replaces the session user only when both the result and its user are non-null. Otherwise
     * nothing happens, and no event is logged.
     */
    private void refreshInstagramUser() {
        final String userId = String.valueOf(instagramClient.getCurrentUser().getUserId());

        FkLog.info("going to refresh user: " + userId);
        instagramClient.fetchUserInfo(userId, new com.prilanor.instagram.ResponseCallback<UserFeed>() {
            @Override
            public void onSuccess(UserFeed result) {
                if (result != null) {
                    if (result.getUser() != null) {
                        SessionManager.getInstance().setUser(
                                result.getUser());

                        Analytics.logEvent(PreferredActivity.this,
                                "instagram_private_requestgetUserInfo", "request",
                                "getUserInfo", "result", "ok");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                // A failure shows the error dialog for the getUserInfo request and is tracked with
                // the failure content.
                InstaErrorDialog.showInstaError(
                        PreferredActivity.this, content,
                        "getUserInfo");

                Analytics.logEvent(PreferredActivity.this,
                        "instagram_private_requestgetUserInfo", "request",
                        "getUserInfo", "result", content);

            }
        });
    }

    /**
     * Public so code outside this class can show a rewarded video. It uses the adManager that
     * initShop created.
     */
    public void showRewardedVideo() {
        adManager.showRewardedVideo(this);

    }

    // Services List
    private void fetchServiceList() {
        // Fetches the service list. A 200 reply with data is cached through
        // AppDataStore.saveServicesList, and any other reply or failure is only logged and
        // tracked.
        FetchServiceListReq req = new FetchServiceListReq();
        RequestInitializer.fillCommonFields(req);
        req.setSign(RequestSigner.signFetchServiceList(instagramClient.getCurrentUser().getUserId()
                .longValue(), req));

        new ApiRequest<>(req, ApiUrls.servicesListFullUrl,
                "method_get")
                .execute(FetchServiceListRes.class,
                        new ResponseCallback<FetchServiceListRes>() {

                            @Override
                            public void onSuccess(FetchServiceListRes result) {

                                int statusCode = result.getMeta().getCode();

                                if (statusCode == 200
                                        && result.getData() != null) {

                                    try {
                                        GFServicesList servicesList = result
                                                .getData();
                                        // save it to cache
                                        AppDataStore.saveServicesList(servicesList);

                                        FkLog.info("Fetch Servics List Succ, "
                                                + servicesList);

                                        Analytics.logEvent(PreferredActivity.this,
                                                "gf_service_requestserviceList", "request",
                                                "serviceList", "statusCode", "200", "msg", "ok");
                                    } catch (Exception e) {
                                        FkLog.error(
                                                "Fetch Services List Failed.",
                                                e);

                                        Analytics.logEvent(PreferredActivity.this,
                                                "gf_service_requestserviceList", "request",
                                                "serviceList", "statusCode", "200", "msg", e.getLocalizedMessage());
                                    }
                                } else {
                                    Analytics.logEvent(PreferredActivity.this,
                                            "gf_service_requestserviceList", "request",
                                            "serviceList", "statusCode", String.valueOf(statusCode), "msg", result.getMeta()
                                                    .getError_type());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Throwable error, String content) {
                                FkLog.error(
                                        "Fetch Services List Failed, code: "
                                                + statusCode + " content: " + content);

                                Analytics.logEvent(PreferredActivity.this,
                                        "gf_service_requestserviceList", "request",
                                        "serviceList", "statusCode", String.valueOf(statusCode),
                                        "msg", content);

                            }
                        });
    }

    /**
     * Queries the Parse FeatureMeConfig class sorted by gems, lowest first, and caches the whole
     * list. On error, the cached config is left unchanged.
     */
    private void fetchFeatureMeConfig() {

        ParseQuery<ParseObject> query = ParseQuery
                .getQuery("FeatureMeConfig");
        query.orderByAscending("gems");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    FkLog.info("get parse feature me config succ."
                            + list);
                    AppDataStore.saveFeatureMeConfig(list);
                } else {
                    FkLog.error("FeatureMeConfig failed ", e);

                }
            }
        });
    }

    // Logout
    private void showLogoutDialog() {
        // OK is placed on the negative button slot and runs logout. Cancel is on the neutral slot
        // and does nothing. A touch outside does not dismiss the dialog.
        AlertDialog dialog = CompatAlertDialog.create(this);

        dialog.setMessage(getString(R.string.logout_warning));
        dialog.setTitle(getString(R.string.menu_exit));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                logout();
            }


        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // nothing
            }
        });
        dialog.show();
    }

    /**
     * The registered flag is cleared first, so later refreshUserInfo calls, such as one still
     * queued in the handler, return without a request. Cookies and both session stores are then
     * cleared before the login screen starts and this activity finishes.
     */
    private void logout() {
        AppDataStore.setRegistered(false);
        Intent intent = new Intent(PreferredActivity.this,
                LoginActivity.class);
        // clear cookies
        clearCookies();
        org.pritera.SessionManager.getInstance(PreferredActivity.this).removeCurrentUser();

        // clear user
        AppDataStore.clearUser();
        startActivity(intent);
        finish();
    }

    // Push
    private void handlePushExtras() {
        // Extras are passed to PushHandler only when the intent has any. A launch without extras
        // does nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            PushHandler.handleExtras(this, extras);
    }

    // Open official Instagram
    private void openInstagram() {
        // Opens the profile of the account name stored in AppDataStore, so changing the target
        // needs no change here.
        IntentUtils.openInstagramProfile(this,
                AppDataStore.getOfficialAccount());
    }

    /**
     * Sends the device's time zone offset with the request. On success the expiry time comes from
     * the returned date, setCheckInBadge(null) clears the check-in item's text, and the coin count
     * is raised only if the new value is higher. Non-200 results are only tracked; transport
     * failures also go to GfServiceErrorHandler.
     */
    private void checkIn() {
        CheckInReq req = new CheckInReq();
        RequestInitializer.fillCommonFields(req);
        // The device's time zone offset is sent with the request and is also covered by the
        // signature computed next.
        req.setUtczone(DateUtils.getTimeZoneOffset());
        req.setSign(RequestSigner.signCheckIn(instagramClient.getCurrentUser().getUserId()
                .longValue(), req));

        // The URL is financeFullUrl, then the user id, then dailyLoginPath, and it is sent as a
        // POST.
        new ApiRequest<>(req, ApiUrls.financeFullUrl
                + instagramClient.getCurrentUser().getUserId() + ApiUrls.dailyLoginPath,
                "method_post")
                .execute(CheckInRes.class,
                        new ResponseCallback<CheckInRes>() {

                            @Override
                            public void onSuccess(CheckInRes result) {

                                int statusCode = result.getMeta().getCode();

                                if (statusCode == 200
                                        && result.getCheckInInfo() != null) {
                                    CheckInInfo data = result.getCheckInInfo();

                                    // update expired time
                                    String date = data.getLast_logged_date();
                                    // This parses with calendarDateToMillis, while refreshUserInfo
                                    // uses parseDateToMillis for the same field name.
                                    AppDataStore.setExpiryTime(DateUtils.calendarDateToMillis(date));

                                    setCheckInBadge(null);

                                    // update coins
                                    updateCoins(data.getCoins(), true);

                                    ToastUtils
                                            .showToast(PreferredActivity.this,
                                                    getString(R.string.daily_login_succ));

                                    FkLog.info("CheckIn Succ, "
                                            + data.getCoins_to_add());
                                    Analytics.logEvent(PreferredActivity.this,
                                            "gf_service_requestcheckIn", "request",
                                            "checkIn", "statusCode", "200", "msg", "ok");
                                } else {
                                    Analytics.logEvent(PreferredActivity.this,
                                            "gf_service_requestcheckIn", "request",
                                            "checkIn", "statusCode", String.valueOf(statusCode), "msg", result.getMeta()
                                                    .getError_type());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Throwable error, String content) {
                                FkLog.error(
                                        "CheckIn Failed, code: " + statusCode
                                                + " content: " + content);
                                GfServiceErrorHandler
                                        .handleErrorResponse(PreferredActivity.this,
                                                statusCode, content);

                                Analytics.logEvent(PreferredActivity.this,
                                        "gf_service_requestcheckIn", "request",
                                        "checkIn", "statusCode", String.valueOf(statusCode),
                                        "msg", content);

                            }
                        });
    }

    /**
     * Shows badge on the check-in item and refreshes that item in the drawer. refreshUserInfo
     * passes "+" plus the next day's price, and checkIn passes null once a check-in succeeds.
     */
    private void setCheckInBadge(String badge) {
        checkInItem.withBadge(badge);
        drawer.updateItem(checkInItem);
    }

    /**
     * Updates with neverLower false always overwrite the count. Those with neverLower true apply
     * only when coin is at least the stored count: with 50 stored, updateCoins(40, true) changes
     * nothing, while updateCoins(40, false) shows and stores 40. With neverLower false the stored
     * user info is never read.
     */
    private void updateCoins(int coin, boolean neverLower) {
        // such an update never lowers the known coin count
        if (!neverLower || SessionManager.getInstance().getUserInfo().getCoins() <= coin) {
            // Equal counts pass the <= test, so the view is rewritten with the same number and the
            // session value is set again.
            coinsText.setText(String.valueOf(coin));
            SessionManager.getInstance().setCoins(coin);
        }
    }

    private void clearCookies() {
        // From API 22, cookies are removed asynchronously and flushed to storage. Older releases
        // go through CookieSyncManager, which is started before the removal and synced afterward
        // so the removal is persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager
                    .createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Static and holding only a weak reference, so a pending delayed message doesn't keep the
     * activity from being collected. If the activity is already gone, the message is dropped.
     */
    static class WeakActivityHandler extends Handler {

        private final WeakReference<PreferredActivity> activityRef;

        WeakActivityHandler(PreferredActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read once per message. A destroyed activity that hasn't been
            // collected yet still gets refreshUserInfo.
            PreferredActivity baseActivity = activityRef.get();
            if (baseActivity != null) {
                switch (msg.what) {
                    // Case 0 matches the message onResume posts. Any other what value is ignored.
                    case 0:
                        baseActivity.refreshUserInfo();
                        break;
                }
            }
        }
    }
}
