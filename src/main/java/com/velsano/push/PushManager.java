package com.velsano.push;

import android.app.NotificationManager;
import android.content.Context;

import com.pushservice.PushRegistry;
import com.velsano.utils.FkLog;

/**
 * Registers the device with the push service and keeps the channel id it hands back (read through
 * PushUtil.getChannelId). init must run before clearNotifications, which uses the context kept here.
 */
public class PushManager {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String channelId = PushRegistry.register(appContext);
        PushUtil.getPrefs(appContext).edit().putString(PushUtil.KEY_CHANNEL_ID, channelId).apply();
        FkLog.info("Push registered, channel id: " + channelId);
    }

    /** Removes the app's notifications from the status bar. */
    public static void clearNotifications() {
        if (appContext == null)
            return;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancelAll();
    }
}
