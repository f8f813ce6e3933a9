/*
 * Response whose data array Gson reads into a list of GFMessageBean, next to the meta field
 * inherited from BaseRes; toString prints only the list.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.velsano.atfield.bean.GFMessageBean;

import java.util.List;

public class FetchMessageListRes extends BaseRes {
	
	@SerializedName("data")
	private List<GFMessageBean> data;

	public List<GFMessageBean> getData() {
		return data;
	}

	public void setData(List<GFMessageBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FetchMessageListRes{" +
				"data=" + data +
				'}';
	}
}
