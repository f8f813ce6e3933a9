// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.DrawerBuilder: collects the activity,
// toolbar, account header, items and click listener, and builds the Drawer, which attaches itself
// to the activity's content.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerBuilder {

    private Activity activity;
    private Toolbar toolbar;
    private AccountHeader accountHeader;
    private final List<IDrawerItem> items =
            new ArrayList<IDrawerItem>();
    private Drawer.OnDrawerItemClickListener listener;

    /** The activity whose content the drawer wraps. */
    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Its navigation button opens the drawer. */
    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader accountHeader) {
        this.accountHeader = accountHeader;
        return this;
    }

    /** Appended after the items added before. */
    public DrawerBuilder addDrawerItems(IDrawerItem... drawerItems) {
        items.addAll(Arrays.asList(drawerItems));
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Attaches the drawer, closed, to the activity. */
    public Drawer build() {
        return new Drawer(activity, toolbar, accountHeader, items, listener);
    }
}
