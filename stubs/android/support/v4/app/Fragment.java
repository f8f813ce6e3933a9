// Stand-in for the support library's android.support.v4.app.Fragment: a piece of screen that a
// FragmentManager attaches to an activity (or to a parent fragment), creating its view into a
// container and passing on the host's resume, pause and destroy.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    FragmentManager manager;
    String tag;
    ViewGroup container;
    View view;
    boolean resumed;
    private FragmentManager childManager;

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The activity this fragment is attached to, or null while it is not attached. */
    public final FragmentActivity getActivity() {
        return activity;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(this);
        }
        return childManager;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** Attaches to the manager's host, creates the view into the container (if any). */
    void performAttach(FragmentManager fm, ViewGroup parent, String fragmentTag) {
        manager = fm;
        activity = fm.getActivity();
        tag = fragmentTag;
        container = parent;
        onCreate(null);
        if (parent != null) {
            view = onCreateView(LayoutInflater.from(activity), parent, null);
            if (view != null) {
                parent.addView(view);
            }
        }
    }

    void performResume() {
        if (!resumed) {
            resumed = true;
            onResume();
            if (childManager != null) {
                childManager.dispatchResume();
            }
        }
    }

    void performPause() {
        if (resumed) {
            if (childManager != null) {
                childManager.dispatchPause();
            }
            resumed = false;
            onPause();
        }
    }

    /** Pauses, takes the view out of its container and forgets the host and its children. */
    void performDetach() {
        performPause();
        if (childManager != null) {
            childManager.dispatchDestroy();
            childManager = null;
        }
        if (view != null && container != null) {
            container.removeView(view);
        }
        view = null;
        container = null;
        manager = null;
        activity = null;
        tag = null;
    }
}
