package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of the feed: next_cursor is sent back as the cursor of the next feed request.
 */
public class Pagination {
    @SerializedName("next_cursor")
    private int next_cursor;

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    @Override
    public String toString() {
        return "Pagination [next_cursor=" + next_cursor + "]";
    }
}
