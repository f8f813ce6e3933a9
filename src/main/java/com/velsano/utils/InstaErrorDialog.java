/*
 * Shows an error dialog for a failed Instagram private API call, choosing its text and buttons
 * from the raw error message. The message is first logged to analytics, then tried as JSON into
 * InstaErrorInfo, then used to build a default dialog whose OK and Cancel buttons only close it. A
 * feedback message from the parsed JSON takes priority. Otherwise, the first matching substring
 * swaps in localized text; for the checkpoint, login and password cases it also swaps in buttons
 * that open the web login page or broadcast a local logout.
 */
package com.velsano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velsano.atfield.R;
import com.velsano.atfield.entity.InstaErrorInfo;
import com.velsano.atfield.view.CompatAlertDialog;

public class InstaErrorDialog {
    public static void showInstaError(final Context context, String errMsg, String errorType) {
        // A null message shows nothing and logs nothing.
        if (errMsg != null) {
            // The event name is the fixed prefix with errorType appended as is, so errorType
            // _follow gives instagram_private_api_error_follow. A null errorType appends the text
            // null.
            Analytics.logEvent(context, "instagram_private_api_error" + errorType,
                    "msg", errMsg);

            InstaErrorInfo result = null;
            try {
                // Plain-text messages that are not JSON make Gson throw. The exception is
                // swallowed and result stays null, so only the substring checks below apply.
                result = new Gson().fromJson(errMsg, InstaErrorInfo.class);
            } catch (Exception e) {
            }

            // The dialog is final so the listeners can cancel it. The message, title and buttons
            // set next are defaults that any matching branch below overwrites.
            final AlertDialog dialog = CompatAlertDialog.create(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(errMsg);
            dialog.setTitle(context.getString(R.string.unkown_error));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.cancel();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.cancel();
                }
            });



            // Branches are tried in order and only the first match applies. A non-empty
            // feedback_message beats every substring, and a message holding both
            // checkpoint_required and login_required takes the checkpoint branch. The contains
            // checks are case-sensitive. If nothing matches, the raw errMsg stays as the message
            // under the generic title.
            if (result != null && !TextUtils.isEmpty(result.getFeedback_message())) {
                dialog.setMessage(result.getFeedback_message());
                dialog.setTitle(result.getFeedback_title());
            } else if (errMsg.contains("can't follow any more")) {
                dialog.setMessage(context.getString(R.string.cannot_follow_any_more));
                dialog.setTitle(context.getString(R.string.slow_down_follow));

                // Setting a button on a slot that already has one replaces its label and listener,
                // so these calls rebind the same OK and Cancel behaviour as the defaults.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.cancel();
                            }
                        });

                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
            } else if (errMsg.contains("checkpoint_required")) {
                // For an account checkpoint, Verify both opens the web login page and asks the app
                // to log out.
                dialog.setMessage(context.getString(R.string.check_point_required));
                dialog.setTitle(context.getString(R.string.verify_instagram_account));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        context.getString(R.string.button_verify),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.cancel();
                                openLoginPage(context);

                                // The broadcast goes through LocalBroadcastManager, so only
                                // receivers in this process registered for action_logout see it.
                                Intent intent = new Intent("action_logout");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
            } else if (errMsg.contains("login_required")) {
                // Unlike the checkpoint case, Log in only broadcasts the logout and opens no page.
                dialog.setMessage(context.getString(R.string.login_point_required));
                dialog.setTitle(context.getString(R.string.relogin_instagram_account));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        context.getString(R.string.button_login),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.cancel();

                                Intent intent = new Intent("action_logout");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
            } else if (errMsg.contains("too many requests")) {
                // Rate limiting reuses the same title and message as the can't follow any more
                // case.
                dialog.setMessage(context.getString(R.string.cannot_follow_any_more));
                dialog.setTitle(context.getString(R.string.slow_down_follow));

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.cancel();
                            }
                        });

                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
            } else if (errMsg.contains("reset your password")) {
                // A required password reset opens the web login page but sends no logout
                // broadcast.
                dialog.setMessage(context.getString(R.string.reset_instagram_password));
                dialog.setTitle(context.getString(R.string.need_reset_password));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        context.getString(R.string.button_reset),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.cancel();
                                openLoginPage(context);
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.cancel();
                    }
                });
            }

            // If show throws, for instance because the context can no longer host a window, the
            // exception is dropped and nothing appears.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This goes through IntentUtils.openUrl, which has no exception handling of its own, so a
     * failure to start the activity reaches the click handler.
     */
    private static void openLoginPage(Context context) {
        IntentUtils.openUrl(context, "https://instagram.com/accounts/login/");
    }
}
