/*
 * Models the reply read on first launch, where Gson maps four JSON objects, keyed by their ig_ios_
 * names, each into its own small holder class from this package. The holders shown in this package
 * each keep a single string value. Callers read each holder through its getter, which yields null
 * whenever that key was absent from the reply, since Gson then leaves the field unset.
 */
package com.prilanor.entity.launch;

import com.google.gson.annotations.SerializedName;
import com.prilanor.entity.base.BaseFeed;

public class FirstLaunchFeed extends BaseFeed {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each annotation names the exact JSON key Gson matches, so the Java field names are free to
	 * differ from the keys, as they do here.
	 */
	@SerializedName("ig_ios_username_suggestions_on_error")
	private IgIosUsernameSuggestionsOnError igIosUsernameSuggestionOnError;
	
	@SerializedName("ig_ios_new_follow_buttons")
	private IgIosNewFollowButtons igIosNewFollowButton;
	
	@SerializedName("ig_ios_local_notification_for_sign_up_completion")
	private IgIosLocalNotificationForSignUpCompletion igIosLocalNotificationForSignUpCompletion;
	
	@SerializedName("ig_ios_react_likes_feed_view")
	private IgIosReactLikesFeedView igIosReactLikesFeedView;

	
	public IgIosUsernameSuggestionsOnError getIgIosUsernameSuggestionOnError() {
		return igIosUsernameSuggestionOnError;
	}

	public void setIgIosUsernameSuggestionOnError(
			IgIosUsernameSuggestionsOnError igIosUsernameSuggestionOnError) {
		this.igIosUsernameSuggestionOnError = igIosUsernameSuggestionOnError;
	}

	public IgIosNewFollowButtons getIgIosNewFollowButton() {
		return igIosNewFollowButton;
	}

	public void setIgIosNewFollowButton(IgIosNewFollowButtons igIosNewFollowButton) {
		this.igIosNewFollowButton = igIosNewFollowButton;
	}

	public IgIosLocalNotificationForSignUpCompletion getIgIosLocalNotificationForSignUpCompletion() {
		return igIosLocalNotificationForSignUpCompletion;
	}

	public void setIgIosLocalNotificationForSignUpCompletion(
			IgIosLocalNotificationForSignUpCompletion igIosLocalNotificationForSignUpCompletion) {
		this.igIosLocalNotificationForSignUpCompletion = igIosLocalNotificationForSignUpCompletion;
	}

	
	public IgIosReactLikesFeedView getIgIosReactLikesFeedView() {
		return igIosReactLikesFeedView;
	}

	public void setIgIosReactLikesFeedView(
			IgIosReactLikesFeedView igIosReactLikesFeedView) {
		this.igIosReactLikesFeedView = igIosReactLikesFeedView;
	}

	/**
	 * Prints the inherited status and then each holder through its own toString, so an absent
	 * holder shows as null.
	 */
	@Override
	public String toString() {
		return "LogeedInFeed [stauts=" + status + ", igIosUsernameSuggestionOnError="
				+ igIosUsernameSuggestionOnError + ", igIosNewFollowButtons="
				+ igIosNewFollowButton + ", igIosLocalNotificationsForSignUpCompletion="
				+ igIosLocalNotificationForSignUpCompletion + ", igIosReactLikesFeedView=" + igIosReactLikesFeedView + "]";
	}
	
}
