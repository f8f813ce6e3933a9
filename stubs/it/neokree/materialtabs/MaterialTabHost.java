// Stand-in for neokree MaterialTabs' it.neokree.materialtabs.MaterialTabHost: a horizontal bar of
// tabs, usable in layouts. Tabs share the width equally; clicking one makes it current and tells
// its listener (b.a for a new tab, b.c for the one it replaces, b.b when clicked again).
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private final List<a> tabs = new ArrayList<a>();
    private int accentColor = 0xFFFF4081;
    private int textColor = Color.WHITE;
    private int currentIndex = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF3F51B5);
        }
    }

    /** Colour of the bar under the current tab. */
    public void setAccentColor(int color) {
        accentColor = color;
        refreshTabs();
    }

    /** Colour of every tab's title. */
    public void setTextColor(int color) {
        textColor = color;
        refreshTabs();
    }

    /** Creates a tab for this host; a(tab) adds it. */
    public a a() {
        return new a(this, getContext());
    }

    /** Adds the tab at the end; the first tab added becomes the current one. */
    public void a(a tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.d(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        refreshTabs();
    }

    /** The current tab, or null while there is none. */
    public a getCurrentTab() {
        return currentIndex < 0 ? null : tabs.get(currentIndex);
    }

    /** Makes the tab at position current, without telling any listener. */
    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("No tab at " + position + " of " + tabs.size());
        }
        currentIndex = position;
        refreshTabs();
    }

    void onTabClicked(a tab) {
        a previous = getCurrentTab();
        if (previous == tab) {
            if (tab.getListener() != null) {
                tab.getListener().b(tab);
            }
            return;
        }
        setSelectedNavigationItem(tab.f());
        if (previous != null && previous.getListener() != null) {
            previous.getListener().c(previous);
        }
        if (tab.getListener() != null) {
            tab.getListener().a(tab);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(textColor);
            tabs.get(i).setCurrent(i == currentIndex, accentColor);
        }
    }
}
