package com.prilanor.entity.media;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.login.BriefUserData;

import java.io.Serializable;

/**
 * One picture of a media feed page. Its id is what the next page's "max_id" names.
 */
public class PrilanorMediaFeedData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private String id;

	/**
	 * The short code of the picture's web address, instagram.com/p/{code}/.
	 */
	@SerializedName("code")
	private String code;

	@SerializedName("like_count")
	private int likeCount;

	@SerializedName("image_versions2")
	private Image images;

	@SerializedName("user")
	private BriefUserData user;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public Image getImages() {
		return images;
	}

	public BriefUserData getUser() {
		return user;
	}

	@Override
	public String toString() {
		return "PrilanorMediaFeedData [id=" + id + ", code=" + code + ", likeCount=" + likeCount
				+ ", images=" + images + ", user=" + user + "]";
	}

}
