/*
 * Provides one factory for AlertDialogs: Holo light theme on API 14 and above, the default theme
 * below. Both constructors are private, so create is the only way to get an instance.
 */
package com.velsano.atfield.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class CompatAlertDialog extends AlertDialog {
    public static AlertDialog create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new CompatAlertDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            return new CompatAlertDialog(context);
        }
    }

    private CompatAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private CompatAlertDialog(Context context) {
        super(context);
    }
}
