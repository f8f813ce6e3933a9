// Stand-in for rey5137 Material's com.rey.material.app.SimpleDialog and its Builder. The Builder
// holds the title, content layout and action labels; the DialogFragment (a) asks it for a new
// dialog each time it is shown and passes the action clicks back to it.
package com.rey.material.app;

import android.content.Context;
import android.view.View;

public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context, int style) {
        super(context, style);
    }

    public static class Builder {

        private CharSequence title;
        private int contentViewRes;
        private CharSequence positiveAction;
        private CharSequence negativeAction;
        private CharSequence neutralAction;

        public Builder() {
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The layout inflated into the dialog's content area. */
        public Builder contentView(int layoutRes) {
            this.contentViewRes = layoutRes;
            return this;
        }

        public Builder positiveAction(CharSequence text) {
            this.positiveAction = text;
            return this;
        }

        public Builder negativeAction(CharSequence text) {
            this.negativeAction = text;
            return this;
        }

        public Builder neutralAction(CharSequence text) {
            this.neutralAction = text;
            return this;
        }

        /** Creates the empty dialog; the builder then fills in title, content and actions. */
        protected Dialog onBuild(Context context, int styleId) {
            return new SimpleDialog(context, styleId);
        }

        /** Hook called once the dialog is filled in; does nothing unless overridden. */
        protected void onBuildDone(Dialog dialog) {
        }

        /** The positive button was clicked; dismisses the dialog. */
        public void onPositiveActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        /** The negative button was clicked; dismisses the dialog. */
        public void onNegativeActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        /** The neutral button was clicked; dismisses the dialog. */
        public void onNeutralActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        Dialog build(Context context, final DialogFragment fragment) {
            Dialog dialog = onBuild(context, 0);
            dialog.setTitle(title);
            if (contentViewRes != 0) {
                dialog.setContentLayout(contentViewRes);
            }
            dialog.setPositiveAction(positiveAction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveActionClicked(fragment);
                }
            });
            dialog.setNegativeAction(negativeAction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeActionClicked(fragment);
                }
            });
            dialog.setNeutralAction(neutralAction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNeutralActionClicked(fragment);
                }
            });
            onBuildDone(dialog);
            return dialog;
        }
    }
}
