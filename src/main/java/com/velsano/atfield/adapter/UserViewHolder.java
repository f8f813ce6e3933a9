/*
 * Looks up the child views for one row of UserListAdapter, choosing which set to look up by view
 * type. Types 0 and 1 fill the user-row fields from the user layout. Type 2 fills only
 * loadMoreLayout and hides it at once, so a new footer starts hidden until it is bound. The fields
 * of the other set stay null, and any other type leaves all fields null, so callers must only
 * touch the fields that match the row's type.
 */
package com.velsano.atfield.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gc.materialdesign.views.ButtonFlat;
import com.velsano.atfield.R;

public class UserViewHolder extends RecyclerView.ViewHolder {

	public RelativeLayout headerLayout;
	public SimpleDraweeView headerImage;
	public TextView nicknameText;
	public TextView blogNameText;
	public TextView addCoinsNumText;
	public ImageView coinIcon;
	public TextView descriptionText;
	public SimpleDraweeView pictureImage;
	public TextView followersLabel;//tv_followers_s
	public TextView followersText;//tv_followers
	public ButtonFlat likeButton;//bt_like
    public ProgressBar followProgress;//pb_dofollow
    public TextView followOverLabel;//tv_follow_over_s

	public RelativeLayout loadMoreLayout;

	public UserViewHolder(View v , int viewType) {
		super(v);


		// Type 0 is handled like type 1, though UserListAdapter only produces types 1 and 2.
		if(viewType==0||viewType==1) {
			headerLayout = (RelativeLayout) v.findViewById(R.id.rl_header);
			headerImage = (SimpleDraweeView) v.findViewById(R.id.iv_header);
			nicknameText = (TextView) v.findViewById(R.id.tv_nickname);
			blogNameText = (TextView) v.findViewById(R.id.tv_blogname);
			addCoinsNumText = (TextView) v.findViewById(R.id.tv_addcoinsnum);
			coinIcon = (ImageView) v.findViewById(R.id.iv_coin);
			descriptionText = (TextView) v.findViewById(R.id.tv_description);
			pictureImage = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
			followersLabel = (TextView) v.findViewById(R.id.tv_followers_s);
			followersText = (TextView) v.findViewById(R.id.tv_followers);
			likeButton = (ButtonFlat) v.findViewById(R.id.bt_like);
			followProgress = (ProgressBar) v.findViewById(R.id.pb_dofollow);
			followOverLabel=(TextView)v.findViewById(R.id.tv_follow_over_s);
		}else if(viewType==2){
			loadMoreLayout=(RelativeLayout)v.findViewById(R.id.rl_loadmore);
			loadMoreLayout.setVisibility(View.GONE);
		}
	}

}
