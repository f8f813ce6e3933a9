// Stand-in for Umeng's analytics agent (MobclickAgent, called here under its obfuscated name
// com.umeng.analytics.a_2): page and session tracking, which it only logs, and the online
// configuration parameters, which it answers from a settings map that the start or a test fills
// with put(key, value) instead of fetching them from Umeng's server.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {

    private static final String TAG = "MobclickAgent";

    private static final Map<String, String> onlineConfig = new ConcurrentHashMap<String, String>();
    private static boolean debugMode = false;

    /** Sets an online configuration parameter; a null value removes it. */
    public static void put(String key, String value) {
        if (value == null)
            onlineConfig.remove(key);
        else
            onlineConfig.put(key, value);
    }

    /** Debug mode: log what the agent records. */
    public static void b(boolean debug) {
        debugMode = debug;
    }

    /** Update of the online configuration: the parameters are those given to put. */
    public static void c(Context context) {
        log("online config of " + context.getPackageName() + ": " + onlineConfig.keySet());
    }

    /** Online configuration parameter for the key, or null when it is not set. */
    public static String a(Context context, String key) {
        return key == null ? null : onlineConfig.get(key);
    }

    /** Page start. */
    public static void a(String page) {
        log("page start: " + page);
    }

    /** Page end. */
    public static void b(String page) {
        log("page end: " + page);
    }

    /** Session resume. */
    public static void b(Context context) {
        log("resume: " + context.getClass().getName());
    }

    /** Session pause. */
    public static void a(Context context) {
        log("pause: " + context.getClass().getName());
    }

    private static void log(String message) {
        if (debugMode)
            Log.d(TAG, message);
    }
}
