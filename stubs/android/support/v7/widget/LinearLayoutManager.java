// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: the layout
// of a RecyclerView as one vertical column of rows (the only layout this RecyclerView draws).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != VERTICAL || reverseLayout) {
            throw new UnsupportedOperationException("only a vertical, unreversed list is laid out");
        }
    }

    /** -1 while no row shows (for example before the first layout). */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.lastVisiblePosition();
    }
}
