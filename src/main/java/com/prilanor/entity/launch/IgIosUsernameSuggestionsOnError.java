package com.prilanor.entity.launch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holder for one "is_enabled" flag, kept as text like its sibling holders.
 */
public class IgIosUsernameSuggestionsOnError implements Serializable {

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
		return "IgIosUsernameSuggestionsOnError [isEnabled=" + isEnabled + "]";
	}

}
