// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.model.interfaces.IDrawerItem: one
// entry of the drawer list. The drawer asks the item for its row view and whether it is clickable.
package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;
import android.view.View;

public interface IDrawerItem {

    /** The item's identifier, as given to withIdentifier; -1 when none was given. */
    int getIdentifier();

    /** Whether the row reacts to clicks and can become the drawer's selection. */
    boolean isSelectable();

    /** Builds the row that shows the item in the drawer list. */
    View createView(Context context);
}
