/*
 * Turns a failed GF service call into user feedback. The entry point parses the error body with
 * Gson, then routes by HTTP status to a timeout toast, a modal server-error dialog, or a toast
 * chosen from the body's meta code. The timeout and server-error paths always log an analytics
 * event, and the status path logs one whenever the body parsed. The helpers hold no state, so
 * every call builds its own Gson instance, toast or dialog from the supplied context.
 */
package com.velsano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velsano.atfield.R;
import com.velsano.atfield.entity.BaseResWithData;
import com.velsano.atfield.view.CompatAlertDialog;

/**
 * This class handles GF services error problems.
 */
public class GfServiceErrorHandler {
    public static void handleErrorResponse(Context context, int statusCode, String errorContent) {
        // A null body short-circuits everything, so even a timeout or a 5xx status shows nothing
        // when errorContent is null.
        if (errorContent != null) {
            BaseResWithData result = null;
            try {
                // A malformed body is only logged. In that case result stays null, and the status
                // path then shows no toast at all.
                result = new Gson().fromJson(errorContent, BaseResWithData.class);
            } catch (Exception e) {
                FkLog.error("Parse GFService Error String Exception, ", e);
            }
            // A timeout gets only its toast. Any status of 500 or above gets the dialog whatever
            // the body says. The body's meta code only matters below 500.
            if (statusCode == 0) {      // time out
                // Status 0 logs both the status and the meta code as 0.
                showTimeoutError(context);
            } else if (statusCode >= 500) {
                showServerErrorDialog(context);
            } else {
                showStatusError(context, result);
            }
        }
    }

    /**
     * Error statusCode == 0, time out error
     */
    private static void showTimeoutError(Context context) {
        Toast.makeText(context, context.getString(R.string.request_timeout), Toast.LENGTH_LONG).show();
        com.velsano.utils.Analytics.logEvent(context, "gf_services_error0", "statusCode", "0", "metaCode", "0");
    }

    /**
     * Logs the meta code and toasts a localized message for it with the code appended. A null
     * result, from an unparsable body, does nothing.
     */
    private static void showStatusError(Context context, BaseResWithData result) {
        if (result != null) {
            int code = result.getMeta().getCode();
            String errorInfo = context.getString(R.string.unkown_error);
            // This is logged under the 40x label for every nonzero status below 500. It also runs
            // before the switch, so codes the switch ignores are still recorded.
            com.velsano.utils.Analytics.logEvent(context, "gf_services_error40x", "statusCode", "40x", "metaCode", String.valueOf(code));
            // Unlisted codes keep the unkown_error text set above. Several codes share one string;
            // for example, 10001 to 10003 and 25001 all give params_invalid.
            switch (code) {
                case 400:
                    errorInfo = context.getString(R.string.params_invalid);
                    break;
                case 404:
                    errorInfo = context.getString(R.string.user_not_found);
                    break;
                case 500:
                    errorInfo = context.getString(R.string.unkown_error);
                    break;
                case 10001:
                    errorInfo = context.getString(R.string.params_invalid);
                    break;
                case 10002:
                    errorInfo = context.getString(R.string.params_invalid);
                    break;
                case 10003:
                    errorInfo = context.getString(R.string.params_invalid);
                    break;
                case 10004:
                    errorInfo = context.getString(R.string.duplicated_requests);
                    break;
                case 11001:
                    errorInfo = context.getString(R.string.server_inner_error);
                    break;
                case 11002:
                    errorInfo = context.getString(R.string.server_inner_error);
                    break;
                case 20001:
                    errorInfo = context.getString(R.string.user_not_found);
                    break;
                case 22001:
                    errorInfo = context.getString(R.string.user_already_follow);
                    break;
                case 22002:
                case 22003:
                case 26001:
                case 27001:
                case 28001:
                    // These codes end the method silently, after the analytics event but with no
                    // toast.
                    return; // ignore it.
                case 23001:
                    errorInfo = context.getString(R.string.user_lack_of_coins);
                    break;
                case 23002:
                    errorInfo = context.getString(R.string.user_get_follower_too_fast);
                    break;
                case 23003:
                    errorInfo = context.getString(R.string.user_get_follower_too_fast);
                    break;
                case 24001:
                    errorInfo = context.getString(R.string.iap_purchase_order_duplicated);
                    break;
                case 24002:
                    errorInfo = context.getString(R.string.iap_purchase_cheat);
                    break;
                case 25001:
                    errorInfo = context.getString(R.string.params_invalid);
                    break;
                case 25002:
                    errorInfo = context.getString(R.string.daily_login_already_bonus);
                    break;
                case 25003:
                    errorInfo = context.getString(R.string.recall_bonus_got_fail_toast);
                    break;
                case 25004:
                    errorInfo = context.getString(R.string.recall_bonus_got_fail_toast);
                    break;
                default:
                    break;
            }
            // Example: meta code 23002 produces the user_get_follower_too_fast text followed by
            // (code: 23002).
            Toast.makeText(context, errorInfo + "(code: " + code + ")", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a modal error dialog that a tap outside cannot close. The meta code is logged as a
     * fixed 500 whatever the real status was, and both buttons cancel the dialog; the email button
     * then opens the support email composer.
     */
    private static void showServerErrorDialog(final Context context) {
        com.velsano.utils.Analytics.logEvent(context, "gf_services_error50x", "statusCode", "50x", "metaCode", "500");

        // The dialog is final so the button listeners below can capture and cancel it.
        final AlertDialog dialog = CompatAlertDialog.create(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getString(R.string.service_unavailable));
        dialog.setTitle(context.getString(R.string.unkown_error));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_email_us), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.cancel();
                IntentUtils.sendSupportEmail(context);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
        // Any exception from show, such as when the context can no longer host a window, is
        // dropped, and the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
