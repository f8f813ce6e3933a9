/*
 * Lists users in a RecyclerView, with one extra footer row for loading more. User rows show the
 * picture, or a bundled placeholder when the URL is empty, and the like count. Unless
 * AppDataStore.isEnabled, a button on each user row opens FeatureMeActivity with that user's feed
 * as a JSON string under "data". The footer's visibility is set from a flag when the footer is
 * bound.
 */
package com.velsano.atfield.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.FeatureMeActivity;
import com.velsano.atfield.R;
import com.velsano.atfield.bean.UserListBean;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.Analytics;
import com.velsano.utils.ImageUtils;
import com.prilanor.instagram.InstagramApi;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserViewHolder>{
	private ArrayList<UserListBean> users;
	private boolean loadMoreVisible = false;
	private Context context;
	private InstagramApi client;


	public UserListAdapter(ArrayList<UserListBean> users, Context context) {
		this.users = users;
		this.context = context;
        client = InstagramApi.getInstance(context);
	}
	@Override
	public long getItemId(int position) {
		return 0L;
	}

	// one extra row for the load-more footer
	@Override
	public int getItemCount() {
		return users.size()+1;
	}
	/**
	 * The last position is the footer (type 2) and all others are users (type 1); for example, 3
	 * users give a count of 4, with positions 0 to 2 as type 1 and position 3 as type 2.
	 */
	public int getItemViewType(int position){
		return getItemCount()-1==position?2:1;
	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if(viewType==1)
			view = View.inflate(context, R.layout.listitem_user, null);
		else if(viewType==2)
			view = View.inflate(context, R.layout.listitem_loading, null);
		return new UserViewHolder(view, viewType);
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		// Positions below the last index are user rows, so users.get(position) stays in range.
		if(position<getItemCount()-1) {
			final UserListBean user = users.get(position);

			// The header block of the user layout is always hidden here.
			holder.headerLayout.setVisibility(View.GONE);
			holder.pictureImage.setAspectRatio(1.0f);
			if (!TextUtils.isEmpty(user.getUserPicURL())) {
				ImageUtils.loadImage(holder.pictureImage, user.getUserPicURL());
			} else {
				// fall back to a bundled drawable
				holder.pictureImage.setImageURI(Uri.parse("res:///" + R.drawable.pic_placeholder));
			}
			holder.followersText.setText(String.valueOf(user.getUserLikesNum()));

			if (AppDataStore.isEnabled(context)) {
				holder.likeButton.setVisibility(View.GONE);
			} else {

				holder.likeButton.setText(context.getString(R.string.feature_button));//bt_like
				// The holder is stored as the button's tag.
				holder.likeButton.setTag(holder);
				holder.likeButton.setOnClickListener(new View.OnClickListener() {
					// The feed is turned into a string when the row is bound, so a click sends the
					// feed as it was at bind time.
					final String feedJson = user.getUserFeed().toString();

					@Override
					public void onClick(View v) {
						Analytics.logEvent(context, "click_feature_me_button");

						Intent intent = new Intent(context, FeatureMeActivity.class);
						intent.putExtra("data", feedJson);
						context.startActivity(intent);
					}
				});
			}
		}else {
			// With an empty list the footer is at 0 and is hidden, also in a reused holder.
			if(position==0) {
				holder.loadMoreLayout.setVisibility(View.GONE);
				return;
			}
			if(position==getItemCount()-1){
				// Visibility follows loadMoreVisible at bind time. setLoadMoreVisible does not
				// notify, so the footer must be rebound to change.
				if (loadMoreVisible) {
					holder.loadMoreLayout.setVisibility(View.VISIBLE);
				} else {
					holder.loadMoreLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only stores the flag, which the footer branch of onBindViewHolder reads.
	 */
	public void setLoadMoreVisible(boolean visible){
		loadMoreVisible = visible;
	}
}
