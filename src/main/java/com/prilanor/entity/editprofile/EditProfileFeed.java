/*
 * Carries the JSON reply of a profile edit, where Gson fills the user key into a ProfileUser
 * reached through getProfileUser and setProfileUser.
 */
package com.prilanor.entity.editprofile;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

public class EditProfileFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("user")
	private ProfileUser user;
	

	public ProfileUser getProfileUser() {
		return user;
	}


	public void setProfileUser(ProfileUser user) {
		this.user = user;
	}
	
}
