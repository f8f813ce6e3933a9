package com.velsano.push;

import android.content.Context;
import android.os.Bundle;

import com.pushservice.PushRegistry;
import com.velsano.atfield.manager.ActivitiesManager;

/**
 * Acts on a push: a notification announces new activity messages, so the message list is fetched
 * again at once. Pushes reach it from the Intent extras of the opened app (handleExtras) and, once
 * init has run, from the push service while the app runs.
 */
public class PushHandler {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        PushRegistry.setMessageListener(new PushRegistry.MessageListener() {
            @Override
            public void onMessage(Bundle extras) {
                handleExtras(appContext, extras);
            }
        });
    }

    /** Empty extras carry no push, and nothing is done. */
    public static void handleExtras(Context context, Bundle extras) {
        if (extras == null || extras.isEmpty())
            return;
        ActivitiesManager.INSTANCE.refreshMessage(true);
    }
}
