// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.model.DividerDrawerItem: a thin
// horizontal line between groups of drawer rows; not clickable.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DividerDrawerItem implements IDrawerItem {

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
        FrameLayout row = new FrameLayout(context);
        int margin = Math.round(8 * density);
        row.setPadding(0, margin, 0, margin);
        View line = new View(context);
        line.setBackgroundColor(0x1F000000);
        row.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(density))));
        return row;
    }
}
