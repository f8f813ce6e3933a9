package com.velsano.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The ids the backend gets with a request: the push channel id that PushManager.init received
 * from the push service, and the device's id. Both are "" when not known.
 */
public class PushUtil {

    static final String PREFS_NAME = "push";
    static final String KEY_CHANNEL_ID = "channel_id";

    public static String getChannelId(Context context) {
        return getPrefs(context).getString(KEY_CHANNEL_ID, "");
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId == null ? "" : deviceId;
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
