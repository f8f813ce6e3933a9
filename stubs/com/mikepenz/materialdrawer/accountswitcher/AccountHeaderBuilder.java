// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder:
// collects the header's settings and profiles and builds the AccountHeader.
package com.mikepenz.materialdrawer.accountswitcher;

import android.app.Activity;
import android.graphics.Color;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountHeaderBuilder {

    private Activity activity;
    private boolean compact;
    private int backgroundRes;
    private int textColor = Color.WHITE;
    private final List<IProfile> profiles =
            new ArrayList<IProfile>();

    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** A low header with a small picture. */
    public AccountHeaderBuilder withCompactStyle(boolean compact) {
        this.compact = compact;
        return this;
    }

    /** A drawable resource. */
    public AccountHeaderBuilder withHeaderBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /** Colour of the name and e-mail. */
    public AccountHeaderBuilder withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** The first profile is the one shown. */
    public AccountHeaderBuilder addProfiles(IProfile... profiles) {
        this.profiles.addAll(Arrays.asList(profiles));
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(activity, compact, backgroundRes, textColor, profiles);
    }
}
