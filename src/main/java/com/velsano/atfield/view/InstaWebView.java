/*
 * A WebView that takes focus on touch and reports itself as a text editor unless told otherwise.
 * Below API 14 it answers horizontal scroll queries from its own scroll range. Exceptions from
 * focus requests and from base touch handling are swallowed.
 */
package com.velsano.atfield.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class InstaWebView extends WebView {
    public InstaWebView(Context context) {
        super(context);
    }

    public InstaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns whether it is possible for the WebView to scroll horizontally in
     * the direction determined by {@code direction}.
     */
    private boolean hasHorizontalScrollRoom(final int direction) {
        // Scrollable distance is the total range minus the visible extent. With range 1000 and
        // extent 400 this gives 600: direction -1 needs an offset above 0, and direction +1 needs
        // an offset below 599.
        final int range = computeHorizontalScrollRange()
                - computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0)
            return computeHorizontalScrollOffset() > 0;
        return computeHorizontalScrollOffset() < range - 1;
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return super.canScrollHorizontally(direction);
        }
        // Below API 14, work it out from the overall scroll range.
        return hasHorizontalScrollRoom(direction);
    }

    /**
     * Defaults to true, so onCheckIsTextEditor reports true until
     * setOverrideOnCheckIsTextEditor(false) is called; after that the WebView's own answer is
     * used.
     */
    private boolean overrideTextEditor = true;

    @Override
    public boolean onCheckIsTextEditor() {
        return overrideTextEditor || super.onCheckIsTextEditor();
    }

    public void setOverrideOnCheckIsTextEditor(final boolean value) {
        overrideTextEditor = value;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                // On down and up, focus is requested only when the view is not already focused; a
                // failed request is ignored.
                if (!hasFocus())
                    try {
                        requestFocus();
                    } catch (final Exception ignore) {
                    }
                break;
            }
        }
        // If the base handler throws, the event is reported as not handled.
        try {
            return super.onTouchEvent(event);
        } catch (final Exception ignore) {
            return false;
        }
    }
}
