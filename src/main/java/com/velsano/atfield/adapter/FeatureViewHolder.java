/*
 * Holds the title, content and cost text views, looked up once per feature cell, so
 * FeatureListAdapter can set the texts without searching the view again.
 */
package com.velsano.atfield.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsano.atfield.R;

/**
 * Caches the three text views of one feature cell.
 */
public  class FeatureViewHolder extends RecyclerView.ViewHolder {

	public TextView titleText;
	public TextView contentText;
	public TextView costText;

	public FeatureViewHolder(View v) {
		super(v);

		// The title goes into the view with id tv_minnum.
		titleText=(TextView)v.findViewById(R.id.tv_minnum);
		contentText=(TextView)v.findViewById(R.id.tv_feature_content);
		costText=(TextView)v.findViewById(R.id.tv_feature_cost);

	}

}
