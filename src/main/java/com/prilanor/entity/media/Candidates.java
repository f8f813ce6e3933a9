package com.prilanor.entity.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size of a picture: its URL and pixel size.
 */
public class Candidates implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("url")
	private String url;

	/**
	 * Primitive, so a missing size reads as 0 and is never picked as the largest.
	 */
	@SerializedName("width")
	private int width;

	@SerializedName("height")
	private int height;

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "Candidates [url=" + url + ", width=" + width + ", height=" + height + "]";
	}

}
