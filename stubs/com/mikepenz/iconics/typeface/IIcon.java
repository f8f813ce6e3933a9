// Stand-in for Iconics' com.mikepenz.iconics.typeface.IIcon: the common type of the icon constants
// (GoogleMaterial.Icon, FontAwesome.Icon) that IconicsDrawable and the drawer items take.
package com.mikepenz.iconics.typeface;

public interface IIcon {
}
