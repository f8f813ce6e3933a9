// Stand-in for gc material-design's com.gc.materialdesign.views.ButtonFlat: a flat (borderless)
// text button. The framework's borderless Button does the work; android:text in layouts applies.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
    }
}
