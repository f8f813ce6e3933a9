/*
 * Holds a suggestions reply whose groups JSON array Gson turns into a list of SuggestedItems, each
 * group in turn listing SuggestedItem entries.
 */
package com.prilanor.entity.suggested;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

import java.util.List;

public class SuggestedFeed extends BaseFeed {

	private static final long serialVersionUID = 1L;

	@SerializedName("groups")
	private List<SuggestedItems> groups;

	public List<SuggestedItems> getGroups() {
		return groups;
	}

	public void setGroups(List<SuggestedItems> groups) {
		this.groups = groups;
	}
}
