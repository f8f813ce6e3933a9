package com.prilanor.entity.user;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

/**
 * Response of "users/{id}/info/", holding the user under the JSON key "user".
 */
public class UserFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;

	@SerializedName("user")
	private User user;

	public User getUser() {
		return user;
	}

}
