package com.velsano.atfield;

import com.parse.ParseReset;
import com.velsano.stubs.BackendServer;
import com.velsano.stubs.InstagramServer;
import com.velsano.stubs.ParseServer;

/**
 * The app's own Application, with the stand-in servers started and the URL settings pointed at
 * them before any of the app's classes read them.
 */
public class TestAtFieldApplication extends AtFieldApplication {

    public static BackendServer backend;
    public static InstagramServer instagram;
    public static ParseServer parse;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start(0);
            instagram = InstagramServer.start(0);
            parse = ParseServer.start(0);
            System.setProperty("backend.url", backend.url());
            System.setProperty("instagram.api.url", instagram.url());
            System.setProperty("parse.url", parse.url());
        }
        ParseReset.reset();
        super.onCreate();
    }
}
