package com.velsano.report;

import com.velsano.utils.FkLog;

/**
 * Tags crash reports with the user id: an uncaught exception is logged together with the id set
 * here and then handed on to the handler that was in place before.
 */
public class Reporter {

    private static volatile String userId;
    private static boolean installed = false;

    public static synchronized void setUser(String id) {
        userId = id;
        if (!installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    FkLog.error("Crash in " + thread.getName() + ", user: " + userId, e);
                    if (previous != null)
                        previous.uncaughtException(thread, e);
                }
            });
        }
    }
}
