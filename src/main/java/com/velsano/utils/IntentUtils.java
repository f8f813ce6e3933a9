/*
 * Holds intent extra key names prefixed with the current package, plus launchers for the Play
 * Store, other apps, an email composer, Instagram and the browser. Most launchers catch and log
 * failures, so callers get no signal when nothing opens; openUrl and the fallback in
 * openInstagramProfile do not catch. The outdated app dialog reads its replacement profile from
 * AppDataStore and reuses openPlayStoreListing for its download button. The support email gathers
 * device details from DeviceInfo and the current Instagram user.
 */
package com.velsano.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.WindowManager;

import com.velsano.AppConfig;
import com.velsano.atfield.R;
import com.velsano.atfield.entity.UmengPreventDownShelf;
import com.velsano.atfield.view.CompatAlertDialog;
import com.prilanor.instagram.InstagramApi;

import java.util.Locale;

public class IntentUtils {
    /**
     * Every key below is built from this prefix. For example, a current package of a.b gives
     * EXTRA_VIEW_CHANNEL the value a.b.extra.VIEW_CHANNEL. The constants initialise in declaration
     * order, each using the ones above it.
     */
    public static final String PACKAGE_PREFIX = AppConfig.currentPackage + ".";
    public static final String EXTRA_PREFIX = PACKAGE_PREFIX + "extra.";
    public static final String EXTRA_VIEW_CHANNEL = EXTRA_PREFIX + "VIEW_CHANNEL";
    public static final String EXTRA_VIEW_CONTENT = EXTRA_PREFIX + "VIEW_CONTENT";
    public static final String EXTRA_VIEW_QUERY = EXTRA_PREFIX + "VIEW_QUERY";
    public static final String EXTRA_MEDIAFEED_DATA = EXTRA_PREFIX + "MEDIAFEED_DATA";
    public static final String EXTRA_MEDIAFEED_DATA2 = EXTRA_PREFIX + "MEDIAFEED_DATA2";
    public static final String EXTRA_MEDIAFEED_KEY = EXTRA_PREFIX + "MEDIAFEED_KEY";
    /**
     * Unlike its neighbours, this value keeps EXTRA_ inside it, giving a value ending in
     * extra.EXTRA_MEDIAFEED_LOADER. Both sides must therefore use the constant rather than typing
     * the key.
     */
    public static final String EXTRA_MEDIAFEED_LOADER = EXTRA_PREFIX + "EXTRA_MEDIAFEED_LOADER";
    public static final String EXTRA_MEDIAFEED_ITEM = EXTRA_PREFIX + "MEDIAFEED_ITEM";
    public static final String EXTRA_MEDIAFEED_INDEX = EXTRA_PREFIX + "MEDIAFEED_INDEX";
    public static final String EXTRA_MEDIAFEED_POSITION = EXTRA_PREFIX + "MEDIAFEED_POSITION";
    public static final String EXTRA_MEDIAFEED_PAGINATION = EXTRA_PREFIX + "MEDIAFEED_PAGINATION";
    public static final String EXTRA_MEDIAFEED_ID = EXTRA_PREFIX + "MEDIAFEED_ID";
    public static final String EXTRA_MEDIAFEED_NAME = EXTRA_PREFIX + "MEDIAFEED_NAME";
    public static final String EXTRA_MEDIAFEED_USER = EXTRA_PREFIX + "MEDIAFEED_USER";
    public static final String EXTRA_MEDIAFEED_LOCATION = EXTRA_PREFIX + "MEDIAFEED_LOCATION";
    public static final String EXTRA_USER_LOCATION = EXTRA_PREFIX + "USER_LOCATION";
    public static final String EXTRA_HAS_LOCATION = EXTRA_PREFIX + "HAS_LOCATION";
    public static final String EXTRA_LOADER_NAME = EXTRA_PREFIX + "LOADER_NAME";
    public static final String EXTRA_LOADER_HASRUN = EXTRA_PREFIX + "LOADER_HASRUN";
    public static final String EXTRA_LOADER_HASRUN2 = EXTRA_PREFIX + "LOADER_HASRUN2";
    public static final String EXTRA_LOADER_LOADMORE = EXTRA_PREFIX + "LOADER_LOADMORE";
    public static final String EXTRA_LOADER_HASMORE = EXTRA_PREFIX + "LOADER_HASMORE";
    public static final String EXTRA_LOADER_HANDLER = EXTRA_PREFIX + "LOADER_HANDLER";
    public static final String EXTRA_LOADER_HANDLER2 = EXTRA_PREFIX + "LOADER_HANDLER2";
    public static final String EXTRA_LOADER_HAS_LOADED = EXTRA_PREFIX + "LOADER_HAS_LOADED";

    public static final String EXTRA_SETTING_LOGOUT = EXTRA_PREFIX + "SETTING_LOGOUT";
    public static final String EXTRA_SETTING_UPGRADE = EXTRA_PREFIX + "SETTING_UPGRADE";
    public static final String EXTRA_SETTING_MOREAPPS = EXTRA_PREFIX + "SETTING_MOREAPPS";
    public static final String EXTRA_SETTING_SUBSCRIPT_PRO = EXTRA_PREFIX + "SETTING_SUBSCRIPT_PRO";

    /**
     * Opens the Play Store listing of the given package
     */
    public static void openPlayStoreListing(Context ctx, String packageName) {
        try {
            // The package name is trimmed first. A null name throws inside the try and is only
            // logged at debug level, as is a device with no activity for the store URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName.trim()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            FkLog.debug("packageName: " + packageName + "; goGoolePlay : " + e.getLocalizedMessage());
        }
    }

    /**
     * Shows a dialog asking to download the app's replacement when this package is out of date
     */
    public static void showOutdatedAppDialog(final Context ctx) {
        UmengPreventDownShelf configProfile = AppDataStore.getPreventDownShelf();

        // The dialog appears only when a stored profile exists and names a package other than the
        // running one; otherwise the call does nothing.
        if (configProfile != null && !AppConfig.currentPackage.equals(configProfile.getPackageName())) {
            String appName = configProfile.getAppName();
            final String packageName = configProfile.getPackageName();

            AlertDialog dialog = CompatAlertDialog.create(ctx);
            dialog.setTitle("Warning");

            // The format string receives this app's name, the replacement's name and this app's
            // name again. The result is parsed as HTML so the resource can carry markup.
            dialog.setMessage(Html.fromHtml(String.format(ctx.getString(R.string.app_out_of_date),
                    ctx.getString(org.pritera.R.string.app_name), appName, ctx.getString(org.pritera.R.string.app_name))));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.download), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    IntentUtils.openPlayStoreListing(ctx, packageName);
                }
            });
            // Dialog buttons dismiss the dialog on their own, so Not now needs only an empty
            // listener to get a button.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, ctx.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });

            // The system alert window type is set before show. If the window cannot be added, the
            // exception from show is dropped below.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            try {
                dialog.show();
            } catch (Exception e) {
            }

            // The flag is set even when show failed, so it records only that the dialog was
            // attempted.
            AppConfig.rateUsShown = true;
        }
    }

    /**
     * Opens this app's Play Store listing
     */
    public static void rateApp(Context ctx) {
        try {
            // Uses the running package's own name, so this opens this app's listing. Failures,
            // such as no store app, are logged.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + ctx.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }
    }

    public static void launchApp(Context ctx, String packageName) {
        try {
            // For a package with no launch intent this returns null, and the failure from
            // startActivity is swallowed along with any other.
            Intent i = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            ctx.startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Open support email
     */
    public static void sendSupportEmail(Context context) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String[] emailReceivers = new String[]{
                context.getString(R.string.support_email_receiver)
        };

        // Joins the version name and code with a dot, so name 2.1 and code 15 give 2.1.15, which
        // fills the subject template.
        String versionInfo = DeviceInfo.getVersionName(context) + "." + DeviceInfo.getVersionCode(context);
        String subject = String.format(context.getString(R.string.support_email_subject), versionInfo);
        String fullBody = "";
        // A failure while gathering details, such as a null from a DeviceInfo call or from
        // getCurrentUser, leaves fullBody empty. The email still opens with its receiver and
        // subject.
        try {
            // The four leading newlines leave space for the user to write above the device
            // details.
            String bodyTemplate = "\n\n\n\nOS Name: Android OS\nOS Version: %s\nDevice Brand: %s\nScreen Density: %s\nScreen Size: %s" +
                    "\nDevice Resolution: %s\nLanguage: %s\nUserID: %s";
            String screenDensity = DeviceInfo.getScreenDensityName(context);
            String screenSize = DeviceInfo.getScreenSizeName(context);
            String deviceResolution = DeviceInfo.getScreenResolution(context);
            String locale = DeviceInfo.getLocale();

            fullBody = String.format(
                    Locale.US,
                    bodyTemplate,
                    Build.VERSION.RELEASE,
                    Build.BRAND + " " + Build.MODEL,
                    screenDensity.toLowerCase(),
                    screenSize.toLowerCase(),
                    deviceResolution, locale, String.valueOf(InstagramApi.getInstance(
                    context).getCurrentUser().getUserId()));
        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceivers);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullBody);
        // NEW_TASK lets a non-activity context start the composer.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(emailIntent);
        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }
    }

    public static void openInstagramProfile(Context context, String userName) {
        // The first attempt is pinned to the Instagram app's package. If that app is missing, the
        // web profile URL goes to any handler, and a failure there is not caught.
        Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
        appIntent.setPackage("com.instagram.android");
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + userName)));
        }
    }

    public static void openUrl(Context context, String url) {
        // There are no flags and no exception handling here, so a URL that nothing can open throws
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
