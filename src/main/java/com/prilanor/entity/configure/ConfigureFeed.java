/*
 * Holds the reply to a configure request, read by Gson from JSON: the upload_id number and an
 * untyped media value, added to the shared BaseFeed fields.
 */
package com.prilanor.entity.configure;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

public class ConfigureFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("upload_id")
	private Long uploadId;
	
	@SerializedName("media")
	private Object media;
	
	public Long getUploadId() {
		return uploadId;
	}

	public void setUploadId(Long uploadId) {
		this.uploadId = uploadId;
	}

	public Object getMedia() {
		return media;
	}

	public void setMedia(Object media) {
		this.media = media;
	}

}
