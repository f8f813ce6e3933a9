// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.model.ProfileDrawerItem: a profile
// (name, e-mail, picture, identifier) for the account header.
package com.mikepenz.materialdrawer.model;

import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class ProfileDrawerItem implements IProfile {

    private int identifier = -1;
    private String name;
    private String email;
    private Drawable icon;

    public ProfileDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public ProfileDrawerItem withEmail(String email) {
        this.email = email;
        return this;
    }

    public ProfileDrawerItem withIdentifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    /** The profile picture. */
    public ProfileDrawerItem withIcon(Drawable icon) {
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
