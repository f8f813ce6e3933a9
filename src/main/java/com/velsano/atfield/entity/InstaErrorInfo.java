package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the photo service. Both fields stay null when the body does not carry them.
 */
public class InstaErrorInfo {
    @SerializedName("feedback_title")
    private String feedback_title;
    @SerializedName("feedback_message")
    private String feedback_message;

    public String getFeedback_title() {
        return feedback_title;
    }

    public void setFeedback_title(String feedback_title) {
        this.feedback_title = feedback_title;
    }

    public String getFeedback_message() {
        return feedback_message;
    }

    public void setFeedback_message(String feedback_message) {
        this.feedback_message = feedback_message;
    }

    @Override
    public String toString() {
        return "InstaErrorInfo [feedback_title=" + feedback_title + ", feedback_message=" + feedback_message + "]";
    }
}
