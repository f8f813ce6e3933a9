// Stand-in for MaterialDrawer's ProfileDrawerItem (obfuscated as com.mikepenz.materialdrawer.c.d):
// a profile (name, e-mail, picture, identifier) for the account header.
package com.mikepenz.materialdrawer.c;

import android.graphics.drawable.Drawable;

public class d implements com.mikepenz.materialdrawer.c.a.c {

    private int identifier = -1;
    private String name;
    private String email;
    private Drawable icon;

    /** withName */
    public d a(String name) {
        this.name = name;
        return this;
    }

    /** withEmail */
    public d b(String email) {
        this.email = email;
        return this;
    }

    /** withIdentifier */
    public d a(int identifier) {
        this.identifier = identifier;
        return this;
    }

    /** withIcon: the profile picture. */
    public d a(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
