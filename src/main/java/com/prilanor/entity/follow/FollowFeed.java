/*
 * Wraps a follow reply whose friendship_status JSON object Gson maps into FollowData, alongside
 * the BaseFeed fields.
 */
package com.prilanor.entity.follow;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

public class FollowFeed extends BaseFeed {

	protected static final long serialVersionUID = 1L;
	
	/**
	 * Renaming the field leaves parsing unchanged, but changing the annotation string breaks it.
	 */
	@SerializedName("friendship_status")
	private FollowData followData;

	public FollowData getFollowData() {
		return followData;
	}

	public void setFollowData(FollowData followData) {
		this.followData = followData;
	}

	@Override
	public String toString() {
		return "FollowFeed [followData=" + followData + "]";
	}
	
	
}
