/*
 * Holds the subviews of one activity list row and resolves only those that match its view type.
 * Card rows fill the title, content and date fields, and the footer row fills loadMoreLayout.
 */
package com.velsano.atfield.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsano.atfield.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder{
    public TextView titleView;
    public TextView contentView;
    public TextView dateView;
    public RelativeLayout loadMoreLayout;
    public ActivityViewHolder(View view,int viewType) {
        super(view);

        // Fields that do not belong to this type stay null, so the binder must touch only the
        // fields for this type.
        switch (viewType){
            case 0:
            case 1:
                titleView= (TextView) view.findViewById(R.id.tv_title);
                contentView= (TextView) view.findViewById(R.id.tv_content);
                dateView= (TextView) view.findViewById(R.id.tv_date);
                break;
            case 2:
                loadMoreLayout= (RelativeLayout) view.findViewById(R.id.rl_loadmore);
                break;
        }
    }
}
