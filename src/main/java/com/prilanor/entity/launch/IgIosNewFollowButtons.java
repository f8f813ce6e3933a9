/*
 * Keeps the is_enabled value of its JSON object as a raw string rather than a boolean, so callers
 * compare its text themselves. The accessor pair reads and writes that one field.
 */
package com.prilanor.entity.launch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IgIosNewFollowButtons implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("is_enabled")
	private String isEnabled;

	public String isEnnabled() {
		return isEnabled;
	}

	public void setEnnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	@Override
	public String toString() {
		return "IgIosNewFollowButtons [isEnabled=" + isEnabled + "]";
	}

}
