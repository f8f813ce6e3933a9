// Stand-in for com.mikepenz.google_material_typeface_library.GoogleMaterial: holds the Google
// Material icon constants the project names. No font is bundled; IconicsDrawable draws a
// placeholder shape.
package com.mikepenz.google_material_typeface_library;

import com.mikepenz.iconics.typeface.IIcon;

public class GoogleMaterial {

    public enum Icon implements IIcon {
        gmd_bookmark_border,
        gmd_event_available,
        gmd_flag,
        gmd_settings,
        gmd_explore,
        gmd_group_add,
        gmd_control_point_duplicate,
        gmd_feedback,
        gmd_exit_to_app
    }
}
