package com.velsano.utils;

import android.content.Context;

/**
 * Records named events with key/value attributes. Events go to the log.
 */
public class Analytics {

    public static void logEvent(Context context, String eventId, String... keyValues) {
        StringBuilder builder = new StringBuilder("event ").append(eventId);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        FkLog.info(builder.toString());
    }
}
