// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout: wraps one
// content view; pulling down when the content is at its top (and the layout is enabled and not
// refreshing) shows a spinner that follows the finger, and letting go far enough down starts a
// refresh: the spinner stays at its end offset and the listener is called.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final int spinnerSize;
    private final int triggerDistance;
    private int startOffset;
    private int endOffset;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;
    private float pull;
    private OnRefreshListener listener;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerSize = Math.round(40 * density);
        triggerDistance = Math.round(64 * density);
        startOffset = -spinnerSize;
        endOffset = Math.round(64 * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setElevation(4 * density);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Where the spinner starts from and where it rests while refreshing. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // The scale argument is ignored; the library grows the spinner in from nothing when it is
        // true.
        startOffset = start;
        endOffset = end;
        requestLayout();
    }

    /** Shows or hides the refresh spinner; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pull = 0;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !refreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            pulling = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                if (pulling) {
                    // The spinner follows the finger one to one, so a refresh fires after less
                    // pull than in the library, which moves the spinner at about half the finger's
                    // distance.
                    pull = Math.max(0, ev.getY() - downY);
                    spinner.setVisibility(pull > 0 ? VISIBLE : GONE);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && pull > triggerDistance;
                    // The spinner appears or vanishes at once; the library animates it into place
                    // or back out.
                    setRefreshing(trigger);
                    if (trigger && listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        int spinnerSpec = MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY);
        spinner.measure(spinnerSpec, spinnerSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int top = refreshing ? endOffset : Math.min(endOffset, startOffset + (int) pull);
        int left = (getWidth() - spinnerSize) / 2;
        spinner.layout(left, top, left + spinnerSize, top + spinnerSize);
    }
}
