package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feed response: the pictures to vote on in "data" and the next cursor in "pagination". meta is
 * inherited from BaseRes.
 */
public class FetchFeedRes extends BaseRes {
    @SerializedName("data")
    private List<MediaFeedData> data;

    @SerializedName("pagination")
    private Pagination pagination;

    public List<MediaFeedData> getData() {
        return data;
    }

    public void setData(List<MediaFeedData> data) {
        this.data = data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    @Override
    public String toString() {
        return "FetchFeedRes{" +
                "meta=" + meta +
                ", data=" + data +
                ", pagination=" + pagination +
                '}';
    }
}
