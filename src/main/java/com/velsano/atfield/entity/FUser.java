/*
 * Gson-mapped owner of a picture. Several Java names differ from their keys: fullName reads
 * full_name, userName reads user_name, and profilePictureUrl reads profile_picture_url. Keep the
 * annotations when renaming fields.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Owner of a picture in the feed.
 */
public class FUser {
    /**
     * The id is held as a string, not a number, so it is passed on exactly as the JSON gave it.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("profile_picture_url")
    private String profilePictureUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    @Override
    public String toString() {
        // The profile picture URL is left out of the printed form.
        return "FUser [id=" + id + ", userName=" + userName + ", fullName=" + fullName + "]";
    }
}
