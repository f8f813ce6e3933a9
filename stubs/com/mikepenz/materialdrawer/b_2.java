// Stand-in for MaterialDrawer's DrawerBuilder (obfuscated as com.mikepenz.materialdrawer.b_2):
// collects the activity, toolbar, account header, items and click listener, and builds the Drawer
// (a_2), which attaches itself to the activity's content.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {

    private Activity activity;
    private Toolbar toolbar;
    private com.mikepenz.materialdrawer.a.a accountHeader;
    private final List<com.mikepenz.materialdrawer.c.a.b> items =
            new ArrayList<com.mikepenz.materialdrawer.c.a.b>();
    private a_2.a listener;

    /** withActivity: the activity whose content the drawer wraps. */
    public b_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** withToolbar: its navigation button opens the drawer. */
    public b_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** withAccountHeader */
    public b_2 a(com.mikepenz.materialdrawer.a.a accountHeader) {
        this.accountHeader = accountHeader;
        return this;
    }

    /** addDrawerItems: appended after the items added before. */
    public b_2 a(com.mikepenz.materialdrawer.c.a.b... drawerItems) {
        items.addAll(Arrays.asList(drawerItems));
        return this;
    }

    /** withOnDrawerItemClickListener */
    public b_2 a(a_2.a listener) {
        this.listener = listener;
        return this;
    }

    /** build: attaches the drawer, closed, to the activity. */
    public a_2 a() {
        return new a_2(activity, toolbar, accountHeader, items, listener);
    }
}
