// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.model.interfaces.IProfile: a profile
// shown in the account header of the drawer.
package com.mikepenz.materialdrawer.model.interfaces;

import android.graphics.drawable.Drawable;

public interface IProfile {

    int getIdentifier();

    String getName();

    String getEmail();

    /** The profile picture, or null while there is none. */
    Drawable getIcon();
}
