/*
 * Carries a registration reply, with the account_created flag and the created_user object, which
 * Gson maps into BriefUserData, the same type the login reply uses.
 */
package com.prilanor.entity.register;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;
import com.prilanor.entity.login.BriefUserData;

public class RegisterFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;

	/**
	 * This stays false when the JSON lacks the key, and user stays null in the same case.
	 */
	@SerializedName("account_created")
	private boolean accountCreated;
	
	@SerializedName("created_user")
	private BriefUserData user;

	public BriefUserData getUser() {
		return user;
	}

	public void setUser(BriefUserData user) {
		this.user = user;
	}

	public boolean isAccountCreated() {
		return accountCreated;
	}

	public void setAccountCreated(boolean accountCreated) {
		this.accountCreated = accountCreated;
	}

}
