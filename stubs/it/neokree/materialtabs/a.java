// Stand-in for neokree MaterialTabs' MaterialTab (obfuscated as it.neokree.materialtabs.a): one tab
// of a MaterialTabHost. Its view is a clickable TextView with the title; the current tab is marked
// by a bar in the host's accent colour along its bottom edge.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class a {

    private final MaterialTabHost host;
    private final TextView view;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private b listener;
    private int position;
    private boolean current;

    a(MaterialTabHost host, Context context) {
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
                a.this.host.onTabClicked(a.this);
            }
        });
    }

    /** Sets the title. */
    public a a(String text) {
        view.setText(text);
        return this;
    }

    /** Sets the listener told about clicks on this tab. */
    public a a(b listener) {
        this.listener = listener;
        return this;
    }

    /** The tab's view. */
    public View d() {
        return view;
    }

    /** The tab's index in its host. */
    public int f() {
        return position;
    }

    b getListener() {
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
