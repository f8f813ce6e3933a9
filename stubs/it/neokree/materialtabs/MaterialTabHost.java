// Stand-in for neokree MaterialTabs' it.neokree.materialtabs.MaterialTabHost: a horizontal bar of
// tabs, usable in layouts. Tabs share the width equally; clicking one makes it current and tells
// its listener.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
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

    /** Creates a tab for this host; addTab adds it. */
    public MaterialTab newTab() {
        return new MaterialTab(this, getContext());
    }

    /** Adds the tab at the end; the first tab added becomes the current one. */
    public void addTab(MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        refreshTabs();
    }

    /** The current tab, or null while there is none. */
    public MaterialTab getCurrentTab() {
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

    void onTabClicked(MaterialTab tab) {
        MaterialTab previous = getCurrentTab();
        if (previous == tab) {
            if (tab.getListener() != null) {
                tab.getListener().onTabReselected(tab);
            }
            return;
        }
        setSelectedNavigationItem(tab.getPosition());
        if (previous != null && previous.getListener() != null) {
            previous.getListener().onTabUnselected(previous);
        }
        if (tab.getListener() != null) {
            tab.getListener().onTabSelected(tab);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(textColor);
            tabs.get(i).setCurrent(i == currentIndex, accentColor);
        }
    }
}
