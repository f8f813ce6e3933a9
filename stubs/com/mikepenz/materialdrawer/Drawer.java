// Stand-in for MaterialDrawer's com.mikepenz.materialdrawer.Drawer: a side panel over the
// activity's content. Building it moves the activity's content view into a FrameLayout that also
// holds a dimming scrim and the panel (account header above a column of item rows). Both stay
// hidden until the navigation button that the drawer adds at the toolbar's start (content
// description OPEN_DRAWER_DESCRIPTION) is clicked. Clicking a row selects it and calls the
// listener; a click on the scrim closes the panel.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class Drawer {

    public interface OnDrawerItemClickListener {
        /** Called for a clicked row; returning false closes the drawer. */
        boolean onItemClick(AdapterView<?> parent, View view, int position, long id,
                  IDrawerItem drawerItem);
    }

    private static final int SELECTED_ROW_COLOR = 0x1F000000;
    /** Content description of the toolbar button that opens the drawer. */
    public static final String OPEN_DRAWER_DESCRIPTION = "Open navigation drawer";

    private final List<IDrawerItem> items;
    private final OnDrawerItemClickListener listener;
    private final View scrim;
    private final LinearLayout panel;
    private final ItemList itemList;
    private final BaseAdapter adapter;
    private int selectedPosition = -1;

    Drawer(Activity activity, Toolbar toolbar, AccountHeader accountHeader,
        List<IDrawerItem> items, OnDrawerItemClickListener listener) {
        this.items = new ArrayList<IDrawerItem>(items);
        this.listener = listener;
        float density = activity.getResources().getDisplayMetrics().density;

        // Move the activity's content into the drawer's container.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout container = new FrameLayout(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            container.addView(child, params);
        }

        scrim = new View(activity);
        scrim.setBackgroundColor(0x99000000);
        scrim.setVisibility(View.GONE);
        scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        container.addView(scrim, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setElevation(16 * density);
        panel.setVisibility(View.GONE);
        if (accountHeader != null) {
            panel.addView(accountHeader.getView(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(activity);
        itemList = new ItemList(activity);
        adapter = new ItemAdapter(activity);
        itemList.setAdapter(adapter);
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(view, position, id);
            }
        });
        scroll.addView(itemList, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int panelWidth = Math.min(screenWidth - Math.round(56 * density), Math.round(320 * density));
        container.addView(panel, new FrameLayout.LayoutParams(panelWidth,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        content.addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The drawer opens only through this button and opens or closes at once: there is no edge
        // swipe and no slide animation, unlike MaterialDrawer, whose DrawerLayout also opens on a
        // swipe from the screen edge.
        if (toolbar != null) {
            // The navigation button at the toolbar's start opens the drawer. Its art is a
            // placeholder: one solid white circle.
            ShapeDrawable navigationIcon = new ShapeDrawable(new OvalShape());
            navigationIcon.getPaint().setColor(Color.WHITE);
            int iconSize = Math.round(24 * density);
            navigationIcon.setIntrinsicWidth(iconSize);
            navigationIcon.setIntrinsicHeight(iconSize);
            ImageButton navigationButton = new ImageButton(activity);
            navigationButton.setImageDrawable(navigationIcon);
            navigationButton.setBackground(null);
            int buttonPadding = Math.round(16 * density);
            navigationButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
            navigationButton.setContentDescription(OPEN_DRAWER_DESCRIPTION);
            navigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
            toolbar.addView(navigationButton, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Highlights the row of the item with that identifier and, when
     * fireOnClick is true, calls the listener as a click would. Returns false if no item has it.
     */
    public boolean setSelectionByIdentifier(int identifier, boolean fireOnClick) {
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getIdentifier() == identifier) {
                if (items.get(position).isSelectable()) {
                    select(position);
                }
                if (fireOnClick && listener != null) {
                    listener.onItemClick(itemList, itemList.getChildAt(position), position,
                            adapter.getItemId(position), items.get(position));
                }
                return true;
            }
        }
        return false;
    }

    /** Rebuilds the rows so the item's current name, icon and badge show. */
    public void updateItem(IDrawerItem drawerItem) {
        // The argument is ignored and every row is rebuilt from the item objects kept since
        // building. Only changes made to those same objects show here, whereas MaterialDrawer
        // replaces the stored item that has the same identifier.
        adapter.notifyDataSetChanged();
    }

    public void closeDrawer() {
        panel.setVisibility(View.GONE);
        scrim.setVisibility(View.GONE);
    }

    private void open() {
        scrim.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    private void onRowClicked(View view, int position, long id) {
        IDrawerItem item = items.get(position);
        select(position);
        boolean consumed = listener != null && listener.onItemClick(itemList, view, position, id, item);
        if (!consumed) {
            closeDrawer();
        }
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < itemList.getChildCount(); i++) {
            itemList.getChildAt(i).setBackgroundColor(i == position ? SELECTED_ROW_COLOR : 0);
        }
    }

    /** Supplies one row per item; only selectable items are enabled (clickable). */
    private class ItemAdapter extends BaseAdapter {

        private final Context context;

        ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return items.get(position).isSelectable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = items.get(position).createView(context);
            if (position == selectedPosition) {
                row.setBackgroundColor(SELECTED_ROW_COLOR);
            }
            return row;
        }
    }

    /**
     * An AdapterView that keeps every row of its adapter as a child, stacked top to bottom, so
     * all rows are in the view tree at once. Clicking an enabled row performs the item click.
     */
    private class ItemList extends AdapterView<ListAdapter> {

        private ListAdapter listAdapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }

            @Override
            public void onInvalidated() {
                populate();
            }
        };

        ItemList(Context context) {
            super(context);
        }

        @Override
        public ListAdapter getAdapter() {
            return listAdapter;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (listAdapter != null) {
                listAdapter.unregisterDataSetObserver(observer);
            }
            listAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
            populate();
        }

        @Override
        public View getSelectedView() {
            return selectedPosition < 0 ? null : getChildAt(selectedPosition);
        }

        @Override
        public void setSelection(int position) {
            select(position);
        }

        private void populate() {
            removeAllViewsInLayout();
            if (listAdapter != null) {
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    View row = listAdapter.getView(i, null, this);
                    if (listAdapter.isEnabled(i)) {
                        final int position = i;
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performItemClick(v, position, listAdapter.getItemId(position));
                            }
                        });
                    }
                    addViewInLayout(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT), true);
                }
            }
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                height += child.getMeasuredHeight();
            }
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int y = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(0, y, right - left, y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
    }
}
