package com.selmerel.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

    /** Shows the message in a dialog with an OK button, unless the activity is finishing. */
    public static void showDialog(Activity activity, int messageResId) {
        if (activity.isFinishing()) return;

        new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
