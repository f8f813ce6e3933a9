/*
 * Receives an ApiRequest result: the parsed response, or the status code, error and response text.
 */
package com.velsano.network;

public interface ResponseCallback<T> {
	public void onSuccess(T response);
	public void onFailure(int statusCode, Throwable e, String respStr);
}
