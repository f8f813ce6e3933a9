/*
 * Gson fills the two friendship flags from a follow response's JSON, and with no getters, toString
 * is the only member that exposes them.
 */
package com.prilanor.entity.follow;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Friendship status returned after a follow; only printed through FollowFeed.toString().
 */
public class FollowData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both flags are primitive, so a key missing from the answer reads as false rather than null.
	 */
	@SerializedName("following")
	private boolean following;

	@SerializedName("is_private")
	private boolean isPrivate;

	@Override
	public String toString() {
		return "FollowData [following=" + following + ", isPrivate=" + isPrivate + "]";
	}

}
