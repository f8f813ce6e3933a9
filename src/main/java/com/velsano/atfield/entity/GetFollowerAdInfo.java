/*
 * Serializable holder for one advertised app, read from four JSON keys: background image URL,
 * package, main activity and description.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetFollowerAdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("ad_background_image_url")
	private String adBackgroundImageURL;
	@SerializedName("ad_package")
	private String adPackage;
	/**
	 * Gson matches the key ad_main_activity rather than the field name adMainActicity, so the Java
	 * name can be changed without affecting parsing.
	 */
	@SerializedName("ad_main_activity")
	private String adMainActicity;
	@SerializedName("ad_description")
	private String adDescription;

	public String getAdPackage() {
		return adPackage;
	}

	public void setAdPackage(String adPackage) {
		this.adPackage = adPackage;
	}

	public String getAdMainActicity() {
		return adMainActicity;
	}

	public void setAdMainActicity(String adMainActicity) {
		this.adMainActicity = adMainActicity;
	}

	public String getAdBackgroundImageURL() {
		return adBackgroundImageURL;
	}

	public void setAdBackgroundImageURL(String adBackgroundImageURL) {
		this.adBackgroundImageURL = adBackgroundImageURL;
	}

	public String getAdDescription() {
		return adDescription;
	}

	public void setAdDescription(String adDescription) {
		this.adDescription = adDescription;
	}

}
