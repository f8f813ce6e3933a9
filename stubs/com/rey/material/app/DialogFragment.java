// Stand-in for rey5137 Material's com.rey.material.app.DialogFragment: a fragment without a view
// that, once added to a FragmentManager by show(), asks its Builder for a new dialog
// and shows it. Dismissing the dialog removes the fragment again, so it can be shown once more.
package com.rey.material.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class DialogFragment extends Fragment {

    private SimpleDialog.Builder builder;
    private FragmentManager fragmentManager;
    private Dialog dialog;

    public static DialogFragment newInstance(SimpleDialog.Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    /** Adds this fragment to the manager, which shows the dialog; does nothing while shown. */
    public void show(FragmentManager manager, String tag) {
        if (fragmentManager != null) {
            return;
        }
        fragmentManager = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Dialog shown = builder.build(getActivity(), this);
        dialog = shown;
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    removeFromManager();
                }
            }
        });
        shown.show();
    }

    /** Closes the dialog and removes the fragment. */
    public void dismiss() {
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.dismiss();
        }
        removeFromManager();
    }

    private void removeFromManager() {
        if (fragmentManager != null) {
            FragmentManager manager = fragmentManager;
            fragmentManager = null;
            manager.beginTransaction().remove(this).commit();
        }
    }
}
