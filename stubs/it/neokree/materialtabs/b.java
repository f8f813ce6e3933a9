// Stand-in for neokree MaterialTabs' MaterialTabListener (obfuscated as it.neokree.materialtabs.b):
// told by MaterialTabHost when the user clicks a tab.
package it.neokree.materialtabs;

public interface b {

    /** A tab that was not the current one was clicked and is now the current tab. */
    void a(a tab);

    /** The current tab was clicked again. */
    void b(a tab);

    /** The tab stopped being the current one because another tab was clicked. */
    void c(a tab);
}
