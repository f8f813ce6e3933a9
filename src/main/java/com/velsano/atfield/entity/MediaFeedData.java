/*
 * Gson-mapped picture record, used both to read the feed and to send a picture out. Most fields
 * have Java names that match their keys, but userName reads user_name, while user_id keeps its
 * snake_case name. toString serializes the whole object, so its text is the JSON of all thirteen
 * fields rather than a short summary. Adding a field changes what that JSON carries.
 */
package com.velsano.atfield.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One picture: read from the feed, or built from the user's own media to be featured. quota,
 * likes_expected and undelivered are kept as strings, the form the feed screen parses.
 */
public class MediaFeedData {
    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private FImages images;
    @SerializedName("likes")
    private Likes likes;
    @SerializedName("link")
    private String link;
    @SerializedName("type")
    private String type;
    @SerializedName("user")
    private FUser user;
    /**
     * The owner's id and name also come as top-level keys, separate from the nested user object.
     * The two sources are not checked against each other.
     */
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("from")
    private String from;
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * quota, likes_expected and undelivered are strings, so callers must parse them before doing
     * arithmetic. A missing key leaves null, not 0.
     */
    @SerializedName("quota")
    private String quota;
    @SerializedName("likes_expected")
    private String likes_expected;
    @SerializedName("undelivered")
    private String undelivered;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FImages getImages() {
        return images;
    }

    public void setImages(FImages images) {
        this.images = images;
    }

    public Likes getLikes() {
        return likes;
    }

    public void setLikes(Likes likes) {
        this.likes = likes;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FUser getUser() {
        return user;
    }

    public void setUser(FUser user) {
        this.user = user;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getLikes_expected() {
        return likes_expected;
    }

    public void setLikes_expected(String likes_expected) {
        this.likes_expected = likes_expected;
    }

    public String getUndelivered() {
        return undelivered;
    }

    public void setUndelivered(String undelivered) {
        this.undelivered = undelivered;
    }

    /**
     * The object's JSON; it is sent as the data of a feature-me request.
     */
    @Override
    public String toString() {
        // A new Gson is built on each call. By Gson's default, null fields are left out of the
        // output, timestamp is always written, and images, likes and user are written as nested
        // objects.
        return new Gson().toJson(this);
    }
}
