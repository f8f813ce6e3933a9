// Stand-in for rey5137 Material's com.rey.material.app.Dialog: a framework dialog laid out as a
// title, a content area and a row of up to three action buttons (neutral at the start, negative
// and positive at the end).
package com.rey.material.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

    private final TextView titleView;
    private final FrameLayout contentFrame;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;

    public Dialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context themed = getContext();
        float density = themed.getResources().getDisplayMetrics().density;
        int padding = Math.round(24 * density);

        LinearLayout root = new LinearLayout(themed);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, Math.round(8 * density));

        titleView = new TextView(themed);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentFrame = new FrameLayout(themed);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        contentParams.topMargin = Math.round(16 * density);
        root.addView(contentFrame, contentParams);

        LinearLayout actions = new LinearLayout(themed);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        neutralButton = newActionButton(themed);
        actions.addView(neutralButton);
        actions.addView(new View(themed), new LinearLayout.LayoutParams(0, 0, 1f));
        negativeButton = newActionButton(themed);
        actions.addView(negativeButton);
        positiveButton = newActionButton(themed);
        actions.addView(positiveButton);
        root.addView(actions, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** The dialog window's width and height (pixels or a LayoutParams constant). */
    public Dialog layoutParams(int width, int height) {
        getWindow().setLayout(width, height);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    /** Inflates the layout into the content area. */
    void setContentLayout(int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, contentFrame, true);
    }

    void setPositiveAction(CharSequence text, View.OnClickListener listener) {
        bindAction(positiveButton, text, listener);
    }

    void setNegativeAction(CharSequence text, View.OnClickListener listener) {
        bindAction(negativeButton, text, listener);
    }

    void setNeutralAction(CharSequence text, View.OnClickListener listener) {
        bindAction(neutralButton, text, listener);
    }

    /** A borderless action button, 64dp wide at least so that three labels fit in one row. */
    private static Button newActionButton(Context context) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        int minWidth = Math.round(64 * context.getResources().getDisplayMetrics().density);
        button.setMinWidth(minWidth);
        button.setMinimumWidth(minWidth);
        button.setVisibility(View.GONE);
        return button;
    }

    private static void bindAction(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
