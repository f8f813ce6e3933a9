package com.prilanor.entity.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Short user record as the API sends it inside logins, media items and suggestions.
 */
public class BriefUserData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so callers may unbox it or call longValue(); null when "pk" is absent.
	 */
	@SerializedName("pk")
	private Long userId;

	@SerializedName("username")
	private String userName;

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("profile_pic_url")
	private String profileUrl;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	@Override
	public String toString() {
		return "BriefUserData [userId=" + userId + ", userName=" + userName + ", fullName=" + fullName
				+ ", profileUrl=" + profileUrl + "]";
	}

}
