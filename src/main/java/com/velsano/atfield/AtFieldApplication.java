package com.velsano.atfield;

import android.app.Application;

import com.parse.Parse;
import com.velsano.push.PushManager;
import com.velsano.utils.AppDataStore;

/**
 * Process-wide set-up, before any screen starts: the stored data, the push registration (whose
 * channel id the sign-in's register request carries) and Parse. Parse's application id
 * and client key come from the manifest meta-data (com.parse.APPLICATION_ID, com.parse.CLIENT_KEY).
 */
public class AtFieldApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppDataStore.init(this);
        PushManager.init(this);

        // Parse's own server; the system property "parse.url" replaces it.
        String parseServer = System.getProperty("parse.url", "https://api.parse.com/1/");
        Parse.initialize(new Parse.Configuration.Builder(this).server(parseServer).build());
    }
}
