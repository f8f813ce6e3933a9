// Stand-in for Iconics' com.mikepenz.iconics.typeface.FontAwesome: holds the Font Awesome icon
// constants the project names. No font is bundled; IconicsDrawable draws a placeholder shape.
package com.mikepenz.iconics.typeface;

public class FontAwesome {

    public enum Icon implements IIcon {
        faw_instagram
    }
}
