/*
 * Writes messages to the Android log at debug, info, warn or error level, all under the single tag
 * in TAG; the overloads that take a Throwable also log its stack trace.
 */
package com.velsano.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class FkLog {

    private static final String TAG = "AtField";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
