// Stand-in for the support library's android.support.v7.widget.RecyclerView: a vertically
// scrolling list that creates a row (ViewHolder) for every adapter position and binds it;
// notifyDataSetChanged binds the rows again, making or dropping rows as the count and the row
// types change. Scroll listeners hear the scroll state: dragging when a finger
// moves the list, settling after it lets go, idle once the list stops.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every adapter position gets its own row, created and bound up front and never recycled, unlike
 * the library, which makes rows only for what is on screen and reuses them.
 */
public class RecyclerView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /** The list binds its rows again. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rows are rebound at once, inside this call; the library only marks its data
                // changed and rebinds on the next layout.
                recyclerView.bindRows();
            }
        }
    }

    /**
     * Only state changes are reported; the library's onScrolled callback is absent here, so scroll
     * distances are never passed on.
     */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final int touchSlop;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            setScrollState(SCROLL_STATE_IDLE);
        }
    };
    private Adapter<ViewHolder> adapter;
    private LayoutManager layoutManager;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downY;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        holders.clear();
        rows.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        // Rows are made and bound even with no layout manager set; the library lays out nothing
        // until one is attached.
        bindRows();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Puts the row at the top (as far as the list can scroll) after layout. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    void bindRows() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.itemViewType = type;
                if (holder != null) {
                    rows.removeViewAt(position);
                    holders.set(position, created);
                } else {
                    holders.add(created);
                }
                rows.addView(created.itemView, position);
                holder = created;
            }
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            rows.removeViewAt(rows.getChildCount() - 1);
        }
    }

    /** The last row that shows at least partly in the list's window, or -1. */
    int lastVisiblePosition() {
        int windowTop = getScrollY();
        int windowBottom = windowTop + getHeight() - getPaddingTop() - getPaddingBottom();
        int last = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getTop() < windowBottom && row.getBottom() >= windowTop && row.getVisibility() != GONE) {
                last = i;
            }
        }
        return last;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (pendingScrollPosition >= 0 && pendingScrollPosition < rows.getChildCount()) {
            scrollTo(0, rows.getChildAt(pendingScrollPosition).getTop());
        }
        pendingScrollPosition = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(settle);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    postDelayed(settle, 100);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A fling keeps the list settling; it turns idle 100 ms after the last movement.
        if (scrollState == SCROLL_STATE_SETTLING) {
            removeCallbacks(settle);
            postDelayed(settle, 100);
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }
}
