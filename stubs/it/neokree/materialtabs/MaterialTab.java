// Stand-in for neokree MaterialTabs' it.neokree.materialtabs.MaterialTab: one tab of a
// MaterialTabHost. Its view is a clickable TextView with the title; the current tab is marked
// by a bar in the host's accent colour along its bottom edge.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {

    private final MaterialTabHost host;
    private final TextView view;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private MaterialTabListener listener;
    private int position;
    private boolean current;

    MaterialTab(MaterialTabHost host, Context context) {
        this.host = host;
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        view = new TextView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (current) {
                    canvas.drawRect(0, getHeight() - indicatorHeight, getWidth(), getHeight(),
                            indicatorPaint);
                }
            }
        };
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int padding = Math.round(12 * density);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialTab.this.host.onTabClicked(MaterialTab.this);
            }
        });
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** Sets the listener told about clicks on this tab. */
    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public View getView() {
        return view;
    }

    /** The tab's index in its host. */
    public int getPosition() {
        return position;
    }

    MaterialTabListener getListener() {
        return listener;
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setTextColor(int color) {
        view.setTextColor(color);
    }

    void setCurrent(boolean current, int accentColor) {
        this.current = current;
        indicatorPaint.setColor(accentColor);
        view.setSelected(current);
        view.invalidate();
    }
}
