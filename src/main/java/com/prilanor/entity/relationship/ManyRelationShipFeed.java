/*
 * Maps the friendship_statuses JSON object into a HashMap whose string keys are the object's
 * property names and whose values Gson parses as RelationShipFeed.
 */
package com.prilanor.entity.relationship;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

import java.util.HashMap;

public class ManyRelationShipFeed extends BaseFeed {

	protected static final long serialVersionUID = 1L;

	/**
	 * The field has package access, so classes in this package can read it directly without the
	 * getter.
	 */
	@SerializedName("friendship_statuses")
	HashMap<String, RelationShipFeed> friendships;

	public HashMap<String, RelationShipFeed> getFriendships() {
		return friendships;
	}

	public void setFriendships(HashMap<String, RelationShipFeed> friendships) {
		this.friendships = friendships;
	}

	@Override
	public String toString() {
		return "ManyRelationShipFeed{" +
				"friendships=" + friendships +
				'}';
	}
}
