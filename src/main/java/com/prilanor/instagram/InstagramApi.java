package com.prilanor.instagram;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.InstagramHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.prilanor.entity.like.LikeFeed;
import com.prilanor.entity.login.BriefUserData;
import com.prilanor.entity.login.LoggedInFeed;
import com.prilanor.entity.media.PrilanorMediaFeed;
import com.prilanor.entity.relationship.ManyRelationShipFeed;
import com.prilanor.entity.user.User;
import com.prilanor.entity.user.UserFeed;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.pritera.SessionManager;
import org.pritera.exceptions.InstagramException;

/**
 * Client of Instagram's private API. Answers are parsed by InstagramHttpResponseHandler into the
 * com.prilanor.entity classes and handed to a ResponseCallback on the calling thread.
 * The session cookies are kept by loopj's PersistentCookieStore (SharedPreferences), the signed-in
 * user by org.pritera.SessionManager, so both survive a restart and removeCurrentUser() signs out.
 */
public class InstagramApi {

	/**
	 * Base address of the API, ending in "/"; the system property "instagram.api.url" replaces it.
	 */
	private static final String API_URL = System.getProperty("instagram.api.url", "https://i.instagram.com/api/v1/");

	private static InstagramApi instance;

	private final AsyncHttpClient client;
	private final PersistentCookieStore cookieStore;
	private final SessionManager session;

	public static synchronized InstagramApi getInstance(Context context) {
		if (instance == null) {
			instance = new InstagramApi(context.getApplicationContext());
		}
		return instance;
	}

	private InstagramApi(Context context) {
		client = new AsyncHttpClient();
		client.setTimeout(20 * 1000);
		cookieStore = new PersistentCookieStore(context);
		client.setCookieStore(cookieStore);
		session = SessionManager.getInstance(context);
	}

	/**
	 * The signed-in user, or null when nobody is signed in.
	 */
	public User getCurrentUser() {
		org.pritera.entity.common.User stored = session.getUser();
		if (stored == null) {
			return null;
		}
		User user = new User();
		user.setUserId(stored.getId());
		user.setUserName(stored.getUserName());
		user.setFullName(stored.getFullName());
		user.setProfileUrl(stored.getProfilePictureUrl());
		user.setBioGraphy(stored.getBio());
		return user;
	}

	/**
	 * Signs in with user name and password. Old cookies are dropped first; on success the new
	 * session's user becomes the current user before the callback runs. A wrong password arrives
	 * as onFailure with Instagram's error JSON.
	 */
	public void login(String userName, String password, final ResponseCallback<LoggedInFeed> callback) {
		cookieStore.clear();
		RequestParams params = new RequestParams();
		params.put("username", userName);
		params.put("password", password);
		client.post(API_URL + "accounts/login/", params, new CallbackHandler<LoggedInFeed>(LoggedInFeed.class, callback) {
			@Override
			public void onSuccess(LoggedInFeed feed) {
				BriefUserData loggedIn = feed == null ? null : feed.getLoggedInUser();
				if (loggedIn == null || loggedIn.getUserId() == null) {
					callback.onFailure(new InstagramException("Login answer without logged_in_user"), String.valueOf(feed));
					return;
				}
				org.pritera.entity.common.User user = new org.pritera.entity.common.User();
				user.setId(loggedIn.getUserId());
				user.setUserName(loggedIn.getUserName());
				user.setFullName(loggedIn.getFullName());
				user.setProfilePictureUrl(loggedIn.getProfileUrl());
				session.setCurrentUser(user);
				callback.onSuccess(feed);
			}
		});
	}

	/**
	 * Full record of one user (name, picture, biography).
	 */
	public void fetchUserInfo(String userId, ResponseCallback<UserFeed> callback) {
		client.get(API_URL + "users/" + userId + "/info/", new CallbackHandler<UserFeed>(UserFeed.class, callback));
	}

	/**
	 * First page of a user's pictures, newest first; more_available tells if another page follows.
	 */
	public void fetchMediaFeed(String userId, ResponseCallback<PrilanorMediaFeed> callback) {
		fetchMediaFeedPage(userId, null, callback);
	}

	/**
	 * The page of a user's pictures that follows the picture maxId (the last id of the page
	 * before); a null maxId asks for the first page.
	 */
	public void fetchMediaFeedPage(String userId, String maxId, ResponseCallback<PrilanorMediaFeed> callback) {
		RequestParams params = null;
		if (maxId != null) {
			params = new RequestParams();
			params.put("max_id", maxId);
		}
		client.get(API_URL + "feed/user/" + userId + "/", params, new CallbackHandler<PrilanorMediaFeed>(PrilanorMediaFeed.class, callback));
	}

	/**
	 * Likes a picture as the signed-in user.
	 */
	public void like(String mediaId, ResponseCallback<LikeFeed> callback) {
		client.post(API_URL + "media/" + mediaId + "/like/", new RequestParams(), new CallbackHandler<LikeFeed>(LikeFeed.class, callback));
	}

	/**
	 * Friendship statuses of the signed-in user towards several users, ids joined by commas
	 * ("11,22"); the answer is keyed by id.
	 */
	public void fetchRelationships(String userIds, ResponseCallback<ManyRelationShipFeed> callback) {
		RequestParams params = new RequestParams();
		params.put("user_ids", userIds);
		client.post(API_URL + "friendships/show_many/", params, new CallbackHandler<ManyRelationShipFeed>(ManyRelationShipFeed.class, callback));
	}

	/**
	 * Hands the handler's results to a ResponseCallback. Failures (HTTP 400 with Instagram's error
	 * JSON, other error codes, unreadable answers, no connection) arrive in
	 * onFailure(int, Header[], byte[], Throwable) and go on with the body as text.
	 */
	private static class CallbackHandler<T> extends InstagramHttpResponseHandler<T> {

		private final ResponseCallback<T> callback;

		CallbackHandler(Class<T> clazz, ResponseCallback<T> callback) {
			super(clazz);
			this.callback = callback;
		}

		@Override
		public void onSuccess(T response) {
			callback.onSuccess(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			String content = responseBody != null ? new String(responseBody, StandardCharsets.UTF_8)
					: error != null ? error.getMessage() : null;
			onFailure(error, content);
		}

		@Override
		public void onFailure(Throwable e, String responseText) {
			callback.onFailure(e, responseText);
		}
	}
}
