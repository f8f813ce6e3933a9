package com.prilanor.entity.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of every Instagram response; the API answers "ok" in "status" when the call went through.
 * Subclasses are created by InstagramHttpResponseHandler through this no-argument constructor.
 */
public class BaseFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("status")
	protected String status;

	public String getStatus() {
		return status;
	}

}
