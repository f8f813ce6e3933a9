package com.velsano.atfield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velsano.utils.AppDataStore;

/**
 * The launcher: opens the guide on first launch, the main screen when an account is signed in and
 * registered, and the sign-in screen otherwise.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class<?> next;
        if (AppDataStore.isFirstLaunch()) {
            next = WelcomeActivity.class;
        } else if (AppDataStore.isRegistered() && AppDataStore.getUser() != null) {
            next = PreferredActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
