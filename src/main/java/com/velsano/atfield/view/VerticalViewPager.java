/*
 * Shows adapter pages stacked vertically, one padded view height per page, and moves between them
 * by drag, fling or setCurrentItem. populate keeps the position-sorted items list in step with
 * curItem and offscreenPageLimit, creating and destroying pages through the adapter inside
 * startUpdate/finishUpdate; onLayout then places each child at its page's offset. The two touch
 * handlers share initialX/initialY/lastY, the dragging flag and the velocity tracker, and a
 * released drag picks its page with targetPage and settles there through the Scroller and
 * settleStep. Every scroll change is reported to the listener as page plus fraction and drives the
 * optional PageTransformer.
 */
package com.velsano.atfield.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A pager whose pages fill the whole view and follow each other from top to bottom. Pages come
 * from a {@link PagerAdapter}; the pages within the offscreen limit of the current one are kept,
 * the others are handed back to the adapter. Page n lies at scroll offset n * page height.
 */
public class VerticalViewPager extends ViewGroup {

    /**
     * applyTransforms calls this for each child that belongs to a held page, after every scroll
     * change, every layout and every new transformer.
     */
    public interface PageTransformer {
        /**
         * @param position the page's place relative to the current one: 0 on screen, -1 one page
         *                 above, 1 one page below
         */
        void transformPage(View page, float position);
    }

    /**
     * onPageScrolled gets the page whose top is at or above the view's top edge, plus how far the
     * next page has come in, as a fraction and in pixels. onPageSelected fires only when curItem
     * changes. onPageScrollStateChanged gets 0, 1 or 2, and only on a change.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Values passed to onPageScrollStateChanged; setScrollState reports each one only when it
     * differs from the current state.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /** What PagerAdapter.getItemPosition answers for a page that is gone. */
    private static final int POSITION_NONE = -2;
    /**
     * Cap in milliseconds on a smooth scroll. scrollToItem uses 200 ms plus 400 ms per page height
     * moved, so a move of one page or more takes exactly this long.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Travel in dp a finger must cover between down and up for a fast release to count as a fling;
     * the constructor converts it to pixels.
     */
    private static final int MIN_FLING_DISTANCE_DIP = 25;

    /**
     * Pairs the object returned by instantiateItem with the position it currently stands for;
     * dataSetChanged rewrites position when the adapter moves a page.
     */
    private static class ItemInfo {
        Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    /**
     * Restores ascending position order after populate appends new items and after dataSetChanged
     * rewrites positions.
     */
    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    /**
     * Held pages. After each populate they cover exactly the range curItem ± offscreenPageLimit,
     * clipped to the adapter's count.
     */
    private final List<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Registered in setAdapter and unregistered when the adapter is replaced. Both a change and an
     * invalidation re-map the held pages the same way.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    /** One animation frame of a settling scroll; runs each frame until the scroller is done. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current time and returns false once
            // the target is reached, which ends the frame loop.
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                postOnAnimation(this);
            } else if (scrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    private PagerAdapter adapter;
    /**
     * Index of the selected page: clamped to 0..count-1 while there are pages, and 0 when the
     * adapter has none.
     */
    private int curItem;
    /**
     * Pages kept on each side of curItem; setOffscreenPageLimit never lets it fall below 1.
     */
    private int offscreenPageLimit = 1;
    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;
    /**
     * Child index for each drawing slot, built lazily by getChildDrawingOrder. It is set to null
     * wherever children or their positions may have changed.
     */
    private int[] drawingOrder;
    private OnPageChangeListener listener;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int flingDistance;
    /**
     * True from the moment a gesture passes the slop test, or catches a settle, until endDrag.
     * While it is set, onLayout leaves the scroll offset alone.
     */
    private boolean dragging;
    /**
     * initialX and initialY are the touch-down point, used for the slop test and for the total
     * travel of a fling. lastY is the previous y, so each move scrolls by the difference.
     */
    private float initialX;
    private float initialY;
    private float lastY;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Page height at the previous layout. A change aborts any settle, because that settle's target
     * was computed for the old height.
     */
    private int lastPageHeight;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // 25 dp in pixels; on a screen of density 2 that is 50 px.
        flingDistance = (int) (MIN_FLING_DISTANCE_DIP * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter's pages are all destroyed inside one startUpdate/finishUpdate pair, and
        // the pager resets to page 0 before the new adapter is attached.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
            // Stops any settle before jumping to the top, so a queued settleStep cannot carry the
            // new adapter's pages toward the old target.
            abortSettle();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // Builds the new adapter's pages around curItem, which is 0 after a replacement.
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param reverseDrawingOrder true draws the pages below first, so the page above stays on top
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        this.pageTransformer = transformer;
        drawingOrder = null;
        // Drawing order matters only when a transformer may make pages overlap, and the framework
        // consults getChildDrawingOrder only while this is enabled.
        setChildrenDrawingOrderEnabled(transformer != null);
        applyTransforms();
    }

    /** Pages kept on each side of the current one; at least 1. */
    public void setOffscreenPageLimit(int limit) {
        // For example, setOffscreenPageLimit(0) still keeps one page on each side of the current
        // one.
        limit = Math.max(1, limit);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Selects a page; the next or previous page slides in, a page further away is shown at once.
     */
    public void setCurrentItem(int item) {
        // From page 3, setCurrentItem(4) slides and setCurrentItem(6) jumps.
        setCurrentItemInternal(item, Math.abs(item - curItem) == 1, false);
    }

    /**
     * always forces the populate and scroll even for the page already selected. A finished drag
     * and dataSetChanged need this to snap back or to rebuild pages.
     */
    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            // No pages: hand back whatever is still held, nothing is selected.
            curItem = 0;
            // With count 0, end becomes -1, below start, so populate destroys every held page and
            // creates none.
            populate();
            scrollToItem(0, false);
            return;
        }
        // With 5 pages, item 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, count - 1));
        // Skips the work for an unchanged page unless it is forced. It still proceeds when no
        // pages are held, as after the adapter had none.
        if (!always && item == curItem && !items.isEmpty()) {
            return;
        }
        boolean selectedChanged = item != curItem;
        curItem = item;
        populate();
        scrollToItem(item, smoothScroll);
        // Fires after the scroll has jumped or started, and only when the index really changed.
        if (selectedChanged && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /**
     * Creates the pages in the offscreen range around the current one and hands back the others.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With 10 pages, curItem 4 and limit 1, this keeps 3..5; at curItem 0 it keeps 0..1.
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);

        adapter.startUpdate(this);
        // Iterator.remove keeps the loop valid while pages outside the range are dropped.
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = start; position <= end; position++) {
            // Only missing positions are created, so pages already held keep their objects and
            // views.
            if (infoForPosition(position) == null) {
                items.add(new ItemInfo(adapter.instantiateItem(this, position), position));
            }
        }
        // New items were appended at the end, so this sort puts them back in position order.
        Collections.sort(items, BY_POSITION);
        ItemInfo current = infoForPosition(curItem);
        // The adapter is told the primary object even when curItem has none held, in which case it
        // gets null, as when count is 0.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);

        // The adapter may have added or removed child views, so the cached drawing order is stale
        // and layout must place them.
        drawingOrder = null;
        requestLayout();
        invalidate();
    }

    /**
     * Asks the adapter where each held page went: moved pages keep their view, gone pages
     * (POSITION_NONE) are handed back and built again by the next populate.
     */
    private void dataSetChanged() {
        int count = adapter.getCount();
        int newCurItem = curItem;
        boolean updating = false;
        for (int i = 0; i < items.size(); i++) {
            ItemInfo ii = items.get(i);
            int newPosition = adapter.getItemPosition(ii.object);
            if (newPosition == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPosition == POSITION_NONE) {
                // i-- makes the loop look again at index i, which now holds the next item, so no
                // item is skipped.
                items.remove(i--);
                // startUpdate is opened only when a page is actually destroyed, and closed once
                // after the loop.
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                if (ii.position == curItem) {
                    // The shown page is gone, so selection stays at the same index, clamped to the
                    // new count. For example, curItem 7 with 5 pages left becomes 4, and with none
                    // left it becomes 0.
                    newCurItem = Math.max(0, Math.min(curItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPosition) {
                // Selection follows a moved page: if the shown page moves from 2 to 5, page 5 is
                // selected.
                if (ii.position == curItem) {
                    newCurItem = newPosition;
                }
                ii.position = newPosition;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        Collections.sort(items, BY_POSITION);
        if (newCurItem == curItem && scrollState != SCROLL_STATE_IDLE) {
            // A drag or a settle goes on over the rebuilt pages.
            populate();
        } else {
            // Forces a populate and an unanimated jump even when the index is unchanged, so
            // destroyed pages are built again.
            setCurrentItemInternal(newCurItem, false, true);
        }
    }

    /**
     * Linear search over at most 2 * offscreenPageLimit + 1 held pages.
     */
    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Maps a child view back to its page through the adapter's isViewFromObject. Returns null for
     * views that are not a held page.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Height inside the padding. It is 0 or less before the first layout, which every caller
     * checks or tolerates.
     */
    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void scrollToItem(int item, boolean smoothScroll) {
        int height = pageHeight();
        if (height <= 0) {
            // Not laid out yet: onLayout puts the page in place.
            return;
        }
        // Page 3 with 800 px pages sits at scroll y 2400.
        int destY = item * height;
        if (smoothScroll) {
            int dy = destY - getScrollY();
            // Already at the target: stops any settle and reports idle instead of starting an
            // empty scroll.
            if (dy == 0) {
                abortSettle();
                setScrollState(SCROLL_STATE_IDLE);
                return;
            }
            // Half a page (400 of 800 px) takes 200 + 160000/800 = 400 ms; one page or more is
            // capped at 600 ms.
            int duration = Math.min(MAX_SETTLE_DURATION, 200 + 400 * Math.abs(dy) / height);
            abortSettle();
            scroller.startScroll(0, getScrollY(), 0, dy, duration);
            setScrollState(SCROLL_STATE_SETTLING);
            // settleStep then moves the scroll once per animation frame until the scroller
            // finishes.
            postOnAnimation(settleStep);
        } else {
            abortSettle();
            scrollTo(0, destY);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /**
     * Also removes the queued settleStep, so a stale frame callback never runs beside the one a
     * new settle posts, and never reports idle during a new drag.
     */
    private void abortSettle() {
        scroller.abortAnimation();
        removeCallbacks(settleStep);
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int height = pageHeight();
        if (height > 0) {
            if (listener != null) {
                // t 2000 with 800 px pages gives position 2, offsetPixels 400 and fraction 0.5.
                int position = t / height;
                int offsetPixels = t - position * height;
                listener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
            }
            applyTransforms();
        }
    }

    private void applyTransforms() {
        int height = pageHeight();
        if (pageTransformer == null || adapter == null || height <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                // Page 3 at scroll 2000 with 800 px pages gets (2400 - 2000) / 800 = 0.5, half a
                // page below the top.
                pageTransformer.transformPage(child, (float) (ii.position * height - getScrollY()) / height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view has no size of its own: it takes what the parent offers, and 0 under an
        // UNSPECIFIED spec. Each visible child is then measured to exactly the padded page size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = pageHeight();
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter != null ? infoForChild(child) : null;
            if (ii != null && child.getVisibility() != GONE) {
                // Children stay stacked one page height apart in content coordinates; the scroll
                // offset, not layout, brings the current one into view.
                int top = getPaddingTop() + ii.position * height;
                child.layout(left, top, right, top + height);
            }
        }
        if (height != lastPageHeight) {
            lastPageHeight = height;
            abortSettle();
        }
        // With no settle or drag running, the scroll snaps to the selected page. This also follows
        // size changes: page 2 moves from y 1600 to 2000 when pages grow from 800 to 1000 px.
        if (scroller.isFinished() && !dragging) {
            if (getScrollY() != curItem * height) {
                scrollTo(0, curItem * height);
            }
            // A settle that the size change aborted is reported as finished here.
            if (scrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
        applyTransforms();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears the cached order on every frame, so getChildDrawingOrder rebuilds it from the
        // current positions.
        drawingOrder = null;
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children that are not held pages get position -1. They sort first and are drawn
        // underneath, or last and on top when reverseDrawingOrder is set.
        if (drawingOrder == null || drawingOrder.length != childCount) {
            Integer[] order = new Integer[childCount];
            final int[] positions = new int[childCount];
            for (int c = 0; c < childCount; c++) {
                order[c] = c;
                ItemInfo ii = adapter != null ? infoForChild(getChildAt(c)) : null;
                positions[c] = ii != null ? ii.position : -1;
            }
            Arrays.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int diff = positions[a] - positions[b];
                    return reverseDrawingOrder ? -diff : diff;
                }
            });
            drawingOrder = new int[childCount];
            for (int c = 0; c < childCount; c++) {
                drawingOrder[c] = order[c];
            }
        }
        return drawingOrder[i];
    }

    /**
     * Returning true takes the rest of the gesture from the children. That happens only once a
     * vertical drag has started, so taps and sideways moves reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = lastY = ev.getY();
                if (!scroller.isFinished()) {
                    // Catch a settling page under the finger.
                    abortSettle();
                    startDrag();
                } else {
                    // Otherwise a new gesture starts without a drag, until a move passes
                    // isVerticalSwipe.
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isVerticalSwipe(ev)) {
                    startDrag();
                    // lastY restarts at the point where the drag begins, so the slop distance is
                    // not added to the first scroll step.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        // Events seen here go to the velocity tracker too, because onTouchEvent receives the
        // gesture only after interception.
        trackVelocity(ev);
        return dragging;
    }

    /**
     * Reached when no child handles the touch, or after interception. It returns true for every
     * event once an adapter has pages, so the rest of the gesture comes here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that lands here directly stops a settle at its current offset.
                abortSettle();
                initialX = ev.getX();
                initialY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isVerticalSwipe(ev)) {
                    startDrag();
                    lastY = ev.getY();
                }
                if (dragging) {
                    performDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum; a positive value means the
                    // finger moved down.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // Travel since the down; together with velocity, targetPage uses it to tell a
                    // fling from a slow release.
                    int totalDelta = (int) (ev.getY() - initialY);
                    setCurrentItemInternal(targetPage(velocity, totalDelta), true, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag goes back to the selected page instead of choosing a new
                    // one.
                    scrollToItem(curItem, true);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isVerticalSwipe(MotionEvent ev) {
        float dy = Math.abs(ev.getY() - initialY);
        // With an 8 px slop, 20 px down and 5 px across starts a drag; 20 px down and 25 px across
        // does not.
        return dy > touchSlop && dy > Math.abs(ev.getX() - initialX);
    }

    private void trackVelocity(MotionEvent ev) {
        // Created lazily and cleared on each down, so one gesture's velocity never includes the
        // previous gesture's motion.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Keeps ancestors such as scroll containers from taking the gesture while pages move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            // Returns the tracker to the system pool; trackVelocity obtains a fresh one for the
            // next event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void performDrag(float y) {
        int height = pageHeight();
        // Moving the finger up gives a positive delta, which scrolls toward later pages.
        float deltaY = lastY - y;
        lastY = y;
        // 4 pages of 800 px allow scroll y 0..2400, so a drag never moves past the first or the
        // last page.
        int maxScroll = Math.max(0, (adapter.getCount() - 1) * height);
        int newY = (int) Math.max(0, Math.min(maxScroll, getScrollY() + deltaY));
        scrollTo(0, newY);
    }

    /**
     * A fling goes on to the page in its direction; a slow release settles on the nearer page.
     */
    private int targetPage(int velocity, int totalDelta) {
        int height = pageHeight();
        if (height <= 0) {
            return curItem;
        }
        // page is the one whose top is at or above the view's top edge, and offset is how far the
        // next page has come in.
        int page = getScrollY() / height;
        float offset = (float) (getScrollY() - page * height) / height;
        if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
            // A downward fling (positive velocity) settles on page, the upper page; an upward
            // fling goes to page + 1, which setCurrentItemInternal clamps at the last page. Both
            // need travel beyond flingDistance and speed above the system minimum.
            return velocity > 0 ? page : page + 1;
        }
        // Rounds to the nearer page: page 2 with offset 0.6 gives 3, and with offset 0.4 it stays
        // 2.
        return (int) (page + offset + 0.5f);
    }
}
