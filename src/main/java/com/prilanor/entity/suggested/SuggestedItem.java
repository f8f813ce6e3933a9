/*
 * Describes one suggestion entry inside a group: a caption, lists of large and thumbnail image
 * URLs, and the BriefUserData of the suggested user, each filled by Gson from its JSON key.
 */
package com.prilanor.entity.suggested;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.login.BriefUserData;

import java.io.Serializable;
import java.util.List;

/**
 * This class is Serializable but not Parcelable, which still works because SuggestedItems stores
 * its items with Parcel.writeList, and that call can write Serializable elements.
 */
public class SuggestedItem implements Serializable {

	protected static final long serialVersionUID = 1L;
	
	@SerializedName("caption")
	private String caption;
	
	@SerializedName("large_urls")
	private List<String> largeUrls;
	
	@SerializedName("thumbnail_urls")
	private List<String> thumbnailUrls;
	
	@SerializedName("user")
	private BriefUserData user;

	public List<String> getLargeUrls() {
		return largeUrls;
	}

	public void setLargeUrls(List<String> largeUrls) {
		this.largeUrls = largeUrls;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<String> getThumbnailUrls() {
		return thumbnailUrls;
	}

	public void setThumbnailUrls(List<String> thumbnailUrls) {
		this.thumbnailUrls = thumbnailUrls;
	}

	public BriefUserData getUser() {
		return user;
	}

	public void setUser(BriefUserData user) {
		this.user = user;
	}
	
}
