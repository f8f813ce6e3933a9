// Stand-in for the support library's android.support.v4.app.FragmentManager: keeps the fragments
// added to an activity or to a parent fragment, finds them by tag, starts transactions and runs
// the committed ones later on the main thread, and passes the host's resume, pause and destroy on
// to them.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity hostActivity;
    private final Fragment parent;
    final List<Fragment> added = new ArrayList<Fragment>();
    private final List<FragmentTransaction> pending = new ArrayList<FragmentTransaction>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.hostActivity = activity;
        this.parent = null;
    }

    FragmentManager(Fragment parent) {
        this.hostActivity = null;
        this.parent = parent;
    }

    /** The added fragment carrying the tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment fragment = added.get(i);
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Schedules a committed transaction to run after the current main-thread work. */
    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execPendingActions();
            }
        });
    }

    /** Runs the committed transactions that have not run yet, in order. */
    void execPendingActions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    /** The activity hosting this manager's fragments. */
    FragmentActivity getActivity() {
        return parent != null ? parent.activity : hostActivity;
    }

    ViewGroup findContainer(int containerId) {
        if (parent != null) {
            return parent.view == null ? null : (ViewGroup) parent.view.findViewById(containerId);
        }
        return (ViewGroup) hostActivity.findViewById(containerId);
    }

    /** Attaches a fragment, showing its view in the container (none for a null container). */
    void add(ViewGroup container, Fragment fragment, String tag) {
        if (added.contains(fragment)) {
            return;
        }
        if (fragment.manager != null) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        added.add(fragment);
        fragment.performAttach(this, container, tag);
        if (resumed) {
            fragment.performResume();
        }
    }

    void remove(Fragment fragment) {
        if (added.remove(fragment)) {
            fragment.performDetach();
        }
    }

    /** replace: the fragment ends up alone in the container; one already there stays as it is. */
    void replace(ViewGroup container, Fragment fragment, String tag) {
        for (Fragment other : new ArrayList<Fragment>(added)) {
            if (other != fragment && other.container == container) {
                remove(other);
            }
        }
        if (added.contains(fragment)) {
            fragment.tag = tag;
        } else {
            add(container, fragment, tag);
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<Fragment>(added)) {
            fragment.performResume();
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<Fragment>(added)) {
            fragment.performPause();
        }
    }

    void dispatchDestroy() {
        resumed = false;
        pending.clear();
        for (Fragment fragment : new ArrayList<Fragment>(added)) {
            remove(fragment);
        }
    }
}
