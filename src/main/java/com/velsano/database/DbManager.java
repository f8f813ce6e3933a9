package com.velsano.database;

import android.content.Context;

/**
 * Opens the app's local database. Every manager holds its own DbManager; they all share one
 * database file.
 */
public class DbManager {

    private Database database;

    public void init(Context context) {
        database = Database.getInstance(context);
    }

    public Database getDatabase() {
        return database;
    }
}
