package com.prilanor.entity.user;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.login.BriefUserData;

/**
 * Full user record from "users/{id}/info/": the brief record plus the biography. The app also
 * keeps it as JSON in its preferences.
 */
public class User extends BriefUserData {

	private static final long serialVersionUID = 1L;

	@SerializedName("biography")
	private String bioGraphy;

	public String getBioGraphy() {
		return bioGraphy;
	}

	public void setBioGraphy(String bioGraphy) {
		this.bioGraphy = bioGraphy;
	}

}
