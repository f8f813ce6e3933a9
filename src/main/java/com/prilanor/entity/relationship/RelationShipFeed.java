package com.prilanor.entity.relationship;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Friendship status of the signed-in user towards one other user.
 */
public class RelationShipFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * True while the signed-in user follows this user.
	 */
	@SerializedName("following")
	private boolean following;

	@SerializedName("is_private")
	private boolean isPrivate;

	public boolean isFollowing() {
		return following;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	@Override
	public String toString() {
		return "RelationShipFeed [following=" + following + ", isPrivate=" + isPrivate + "]";
	}

}
