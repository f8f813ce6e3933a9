/*
 * Holds one group of suggestions and its type string. Gson fills it from JSON, and it can also be
 * written to an Android Parcel. writeToParcel writes the items list and then the type, and the
 * Parcel constructor that CREATOR calls reads them back in that same order.
 */
package com.prilanor.entity.suggested;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestedItems implements Parcelable, Serializable {

	protected static final long serialVersionUID = 1L;
	
	@SerializedName("items")
	private List<SuggestedItem> items;
	
	@SerializedName("type")
	private String type;
	
	/**
	 * Gson and plain callers use this constructor, and items and type stay null until set.
	 */
	public SuggestedItems() {
	}

	/**
	 * The read order must match writeToParcel exactly, and items is created first because readList
	 * appends into an existing list.
	 */
	public SuggestedItems(Parcel in) {
		items = new ArrayList<SuggestedItem>();
		in.readList(items, SuggestedItem.class.getClassLoader());
		type = in.readString();
	}

	public List<SuggestedItem> getItems() {
		return items;
	}

	public void setItems(List<SuggestedItem> items) {
		this.items = items;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
		dest.writeString(type);
	}
	
	@SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SuggestedItems> CREATOR = new Parcelable.Creator() {
        public SuggestedItems createFromParcel(Parcel in) {
            return new SuggestedItems(in);
        }

        public SuggestedItems[] newArray(int size) {
            return new SuggestedItems[size];
        }
    };
	
}
