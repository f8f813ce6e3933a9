// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.accountswitcher.AccountHeader: the
// header at the top of the drawer, showing the first profile's picture, name and e-mail over the
// header background.
package com.mikepenz.materialdrawer.accountswitcher;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.List;

public class AccountHeader {

    private final List<IProfile> profiles;
    private final LinearLayout view;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView emailView;

    AccountHeader(Activity activity, boolean compact, int backgroundRes, int textColor,
      List<IProfile> profiles) {
        this.profiles = new ArrayList<IProfile>(profiles);
        float density = activity.getResources().getDisplayMetrics().density;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.BOTTOM);
        int padding = Math.round(16 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setMinimumHeight(Math.round((compact ? 72 : 168) * density));
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }

        iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int iconSize = Math.round((compact ? 40 : 64) * density);
        view.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        nameView = new TextView(activity);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(textColor);
        view.addView(nameView);

        emailView = new TextView(activity);
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emailView.setTextColor(textColor);
        view.addView(emailView);

        bindActiveProfile();
    }

    /** Replaces the profile with the same identifier and redraws. */
    public void updateProfileByIdentifier(IProfile profile) {
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getIdentifier() == profile.getIdentifier()) {
                profiles.set(i, profile);
            }
        }
        bindActiveProfile();
    }

    /** The header view; the drawer puts it above its rows. */
    public View getView() {
        return view;
    }

    private void bindActiveProfile() {
        IProfile active = profiles.isEmpty() ? null : profiles.get(0);
        iconView.setImageDrawable(active == null ? null : active.getIcon());
        nameView.setText(active == null ? null : active.getName());
        emailView.setText(active == null ? null : active.getEmail());
    }
}
