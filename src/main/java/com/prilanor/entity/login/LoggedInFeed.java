/*
 * Carries the login reply, where Gson maps the logged_in_user JSON object into BriefUserData.
 */
package com.prilanor.entity.login;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

public class LoggedInFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;

	@SerializedName("logged_in_user")
	private BriefUserData loggedInUser;

	public BriefUserData getLoggedInUser() {
		return loggedInUser;
	}

	public void setLoggedInUser(BriefUserData loggedInUser) {
		this.loggedInUser = loggedInUser;
	}

	/**
	 * Prints the inherited status and the user, which is rendered through BriefUserData's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "LogeedInFeed [stauts=" + status + ", loggedInUser=" + loggedInUser + "]";
	}

}
