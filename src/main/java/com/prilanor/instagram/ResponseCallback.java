package com.prilanor.instagram;

/**
 * Answer of one InstagramApi call, delivered on the thread that made the call (the UI thread).
 */
public interface ResponseCallback<T> {

	/**
	 * @param result the parsed response
	 */
	void onSuccess(T result);

	/**
	 * @param error   what went wrong
	 * @param content the raw response body (Instagram's error JSON), or the error's message when
	 *                no body came back
	 */
	void onFailure(Throwable error, String content);
}
