// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: set-up of the image loading
// that SimpleDraweeView uses. initialize() creates the background threads that fetch images; as with
// the real library it must run before a SimpleDraweeView loads a network image.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Fresco {

    private static Executor fetchExecutor;

    private Fresco() {
    }

    public static synchronized void initialize(Context context) {
        if (fetchExecutor == null) {
            fetchExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Fresco-fetch");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    /** The threads that fetch network images; fails like the real library when not initialised. */
    public static synchronized Executor getFetchExecutor() {
        if (fetchExecutor == null) {
            throw new IllegalStateException("Fresco has not been initialized (call Fresco.initialize)");
        }
        return fetchExecutor;
    }
}
