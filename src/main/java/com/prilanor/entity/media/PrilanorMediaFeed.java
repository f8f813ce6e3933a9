/*
 * Represents one page of media items parsed by Gson: num_results, more_available and an items list
 * of PrilanorMediaFeedData, on top of the BaseFeed fields. toString prints the inherited status
 * together with these three values.
 */
package com.prilanor.entity.media;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

import java.util.List;

public class PrilanorMediaFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive fields keep 0 and false when Gson finds no matching key, so a reply without
	 * more_available reads as false and one without num_results reads as 0.
	 */
	@SerializedName("num_results")
	private int resultsNum;
	
	@SerializedName("more_available")
	private boolean moreAvailable;
	
	@SerializedName("items")
	private List<PrilanorMediaFeedData> items;

	public int getResultsNum() {
		return resultsNum;
	}

	public void setResultsNum(int resultsNum) {
		this.resultsNum = resultsNum;
	}

	public boolean isMoreAvailable() {
		return moreAvailable;
	}

	public void setMoreAvailable(boolean moreAvailable) {
		this.moreAvailable = moreAvailable;
	}

	public List<PrilanorMediaFeedData> getItems() {
		return items;
	}

	public void setItems(List<PrilanorMediaFeedData> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "MediaFeed [status=" + status + ", resultsNum=" + resultsNum + ", moreAvailable=" + moreAvailable + ", items="
				+ items + "]";
	}
}
