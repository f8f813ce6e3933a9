// Stand-in for Fresco's com.facebook.drawee.generic.GenericDraweeHierarchy. The project only names
// it as a SimpleDraweeView constructor parameter and never creates one, so it carries no settings.
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
}
