// Stand-in for the support library's android.support.v4.content.LocalBroadcastManager: broadcasts
// that stay inside the app. Receivers register with an IntentFilter; sendBroadcast matches the
// intent against the filters and delivers it to each matching receiver on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<Registration>();

    private static class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** The one manager of the application the context belongs to. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Here a new manager, with no registrations, replaces the stored one whenever the
        // application context differs; the library makes its instance once and keeps it.
        if (instance == null || instance.appContext != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    /** Queues the intent for every receiver whose filter matches; false when none does. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                int match = registration.filter.match(intent.getAction(),
                        intent.resolveTypeIfNeeded(appContext.getContentResolver()), intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    targets.add(registration.receiver);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    if (isRegistered(receiver)) {
                        receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }

    /** A receiver unregistered after the send gets nothing. */
    private boolean isRegistered(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (Registration registration : registrations) {
                if (registration.receiver == receiver) {
                    return true;
                }
            }
            return false;
        }
    }
}
