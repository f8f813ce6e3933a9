// Stand-in for the push notification service that the app registers with (its SDK and server):
// register() hands back the channel id that the service would send pushes to, one per app package,
// kept for the life of the process. deliver() is a push arriving for the app while it runs; it goes
// to the listener that the app has set.
package com.pushservice;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushRegistry {

    public interface MessageListener {
        void onMessage(Bundle extras);
    }

    private static final Map<String, String> channels = new ConcurrentHashMap<String, String>();
    private static MessageListener listener;

    /** Registers the app of the context and returns its channel id. */
    public static String register(Context context) {
        String packageName = context.getPackageName();
        String channelId = channels.get(packageName);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
            channels.put(packageName, channelId);
        }
        return channelId;
    }

    public static void setMessageListener(MessageListener messageListener) {
        listener = messageListener;
    }

    /** A push with these extras reaches the app; false if the app has set no listener. */
    public static boolean deliver(Bundle extras) {
        MessageListener current = listener;
        if (current == null)
            return false;
        current.onMessage(extras);
        return true;
    }
}
