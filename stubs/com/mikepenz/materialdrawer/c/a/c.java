// Stand-in for MaterialDrawer's IProfile (obfuscated as com.mikepenz.materialdrawer.c.a.c): a
// profile shown in the account header of the drawer.
package com.mikepenz.materialdrawer.c.a;

import android.graphics.drawable.Drawable;

public interface c {

    int getIdentifier();

    String getName();

    String getEmail();

    /** The profile picture, or null while there is none. */
    Drawable getIcon();
}
