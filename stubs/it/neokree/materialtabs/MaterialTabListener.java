// Stand-in for neokree MaterialTabs' it.neokree.materialtabs.MaterialTabListener: told by
// MaterialTabHost when the user clicks a tab.
package it.neokree.materialtabs;

public interface MaterialTabListener {

    /** A tab that was not the current one was clicked and is now the current tab. */
    void onTabSelected(MaterialTab tab);

    /** The current tab was clicked again. */
    void onTabReselected(MaterialTab tab);

    /** The tab stopped being the current one because another tab was clicked. */
    void onTabUnselected(MaterialTab tab);
}
