/*
 * RecyclerView adapter for activity cards followed by one load-more footer row. The item count is
 * the list size plus one. The last position gets view type 2, which uses the loading layout, and
 * every other position shows a card. Callers toggle the footer's visibility with
 * setLoadMoreVisible, and the change shows up when that row is next bound.
 */
package com.velsano.atfield.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.R;
import com.velsano.atfield.bean.ActivityListBean;
import com.velsano.utils.DateUtils;

import java.util.ArrayList;

public class ActivityListAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<ActivityListBean> activities;
    private boolean loadMoreVisible=false;

    public ActivityListAdapter(ArrayList<ActivityListBean> activities,Context context) {
        this.activities = activities;
        this.context=context;
    }

    /**
     * Types 0 and 1 share the card layout, and type 2 inflates the footer. The ViewHolder looks up
     * only the views for its own type.
     */
    public ActivityViewHolder newViewHolder(ViewGroup parent, int viewType){
        View view=null;
        switch (viewType){
            case 0:
            case 1:
                view=View.inflate(context,R.layout.cardview_activity,null);
                break;
            case 2:
                view=View.inflate(context,R.layout.listitem_loading,null);
                break;
        }

        return new ActivityViewHolder(view,viewType);
    }

    public void bindItem(ActivityViewHolder holder, int pos){
        // Every position before the footer maps directly to activities.get(pos).
        if(pos<getItemCount()-1) {
            ActivityListBean bean = activities.get(pos);
            holder.titleView.setText(bean.getActivityTitle());
            holder.contentView.setText(bean.getActivityContent());
            // The activity date must be a numeric millisecond string, or Long.parseLong throws
            // NumberFormatException.
            holder.dateView.setText(DateUtils.formatMillis(Long.parseLong(bean.getActivityDate())));
        }else if(pos!=0&&pos==getItemCount()-1){
            if(loadMoreVisible){
                holder.loadMoreLayout.setVisibility(View.VISIBLE);
            }else{
                holder.loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the load-more footer
        return activities.size()+1;
    }

    /**
     * Type 0 is tested first, so with an empty list the footer position 0 is typed 0 rather than
     * 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: first item, 2: load-more footer, 1: other items
        return position==0?0:(getItemCount()-1==position?2:1);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ActivityViewHolder)holder,position);
    }

    /**
     * This only stores the flag. The footer changes the next time it is bound, so callers must
     * trigger a rebind.
     */
    public void setLoadMoreVisible(boolean visible){
        loadMoreVisible=visible;
    }
}
