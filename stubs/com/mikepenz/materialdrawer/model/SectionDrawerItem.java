// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.model.SectionDrawerItem: a grey heading
// over a group of drawer rows; not clickable.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class SectionDrawerItem implements IDrawerItem {

    private int nameRes;

    /** The heading's string resource. */
    public SectionDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    @Override
    public int getIdentifier() {
        return -1;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(nameRes);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0x8A000000);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setMinHeight(Math.round(48 * density));
        int padding = Math.round(16 * density);
        text.setPadding(padding, 0, padding, 0);
        return text;
    }
}
