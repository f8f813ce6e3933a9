package com.velsano.atfield.bean;

/**
 * Stored row: a user (instagramId) followed by the signed-in account (currentUserId) at
 * timestamp, in milliseconds. id is the row's key.
 */
public class FollowRecordBean {
    private int id;
    private long instagramId;
    private long currentUserId;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(long instagramId) {
        this.instagramId = instagramId;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
