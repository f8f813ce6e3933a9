// Stand-in for MaterialDrawer's AccountHeaderBuilder (obfuscated as com.mikepenz.materialdrawer.a.b):
// collects the header's settings and profiles and builds the AccountHeader.
package com.mikepenz.materialdrawer.a;

import android.app.Activity;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {

    private Activity activity;
    private boolean compact;
    private int backgroundRes;
    private int textColor = Color.WHITE;
    private final List<com.mikepenz.materialdrawer.c.a.c> profiles =
            new ArrayList<com.mikepenz.materialdrawer.c.a.c>();

    /** withActivity */
    public b a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** withCompactStyle: a low header with a small picture. */
    public b a(boolean compact) {
        this.compact = compact;
        return this;
    }

    /** withHeaderBackground: a drawable resource. */
    public b b(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /** withTextColor: colour of the name and e-mail. */
    public b a(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** addProfiles; the first profile is the one shown. */
    public b a(com.mikepenz.materialdrawer.c.a.c... profiles) {
        this.profiles.addAll(Arrays.asList(profiles));
        return this;
    }

    /** build */
    public a a() {
        return new a(activity, compact, backgroundRes, textColor, profiles);
    }
}
