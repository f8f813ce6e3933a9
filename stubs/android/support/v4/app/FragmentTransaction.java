// Stand-in for the support library's android.support.v4.app.FragmentTransaction: collects
// add/replace/remove operations; commit schedules them, and the manager carries them out in order
// after the current main-thread work, or when the activity starts, as the library's commit does.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<Runnable>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment, final String tag) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = manager.findContainer(containerViewId);
                if (container == null) {
                    throw new IllegalArgumentException("No view found for id 0x"
                            + Integer.toHexString(containerViewId) + " for fragment " + fragment);
                }
                manager.replace(container, fragment, tag);
            }
        });
        return this;
    }

    /** add(fragment, tag): a fragment without a view in any container (e.g. a dialog fragment). */
    public FragmentTransaction add(final Fragment fragment, final String tag) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.add(null, fragment, tag);
            }
        });
        return this;
    }

    public FragmentTransaction remove(final Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.remove(fragment);
            }
        });
        return this;
    }

    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        return 0;
    }

    void run() {
        for (Runnable op : ops) {
            op.run();
        }
    }
}
