/*
 * Sends one form-encoded HTTP request through an async client. The response body is parsed by Gson
 * into a class the caller chooses and handed to a ResponseCallback. The constructor fixes the
 * request object, URL and method. Each execute builds a fresh client, takes parameters from the
 * request if there is one, and chooses POST or GET from the method string.
 */
package com.velsano.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velsano.atfield.entity.BaseReq;
import com.velsano.utils.FkLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ApiRequest<T> {
	
	private BaseReq request = null;
	
	private String url;

	private String method;

	public ApiRequest(BaseReq request, String url, String method){
		this.request = request;
		this.url = url;
		this.method = method;
	}

	/**
	 * Returns at once; the callback methods run later from the client's response handler.
	 */
	public <R> void execute(final Class<R> clazz, final ResponseCallback<R> callback ){
		RequestParams params = null;
		AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 20000 is 20 seconds.
        client.setTimeout(20000);

		// With no request object, params stays null and is passed to the client as is.
		if(this.request != null) {
			params = this.request.getRequestParams();
		}
		
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");

		// Only the exact string "method_post" selects POST; any other value, including null, sends
		// GET.
		if("method_post".equals(this.method)) {
			FkLog.debug("Post " + this.url + ", params: " + params);
			client.post(this.url, params,
					new TextHttpResponseHandler("utf-8") {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {
							try {
								R response = new Gson().fromJson(responseBody, clazz);
								FkLog.debug("Post " + ApiRequest.this.url + " succeeded: " + response);
								callback.onSuccess(response);
							} catch (JsonSyntaxException e) {
								// Unparseable JSON turns a success into onFailure, with the
								// success status code (for example 200) and a fixed message in
								// place of the body.
								callback.onFailure(statusCode, e, "Invalid JSON content");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseBody, Throwable e) {
							FkLog.debug("Post " + ApiRequest.this.url + " failed: " + responseBody);
							callback.onFailure(statusCode, e, responseBody);
						}
			});
		} else {
			FkLog.debug("Get " + this.url + ", params: " + params);
			client.get(this.url, params, new TextHttpResponseHandler("utf-8" ) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						// GET logs the raw body before parsing, while the POST branch logs the
						// parsed object afterwards.
						FkLog.debug("Get " + ApiRequest.this.url + " succeeded: " + responseBody);
						R response = new Gson().fromJson(responseBody, clazz);
						callback.onSuccess(response);
					} catch (JsonSyntaxException e) {
						FkLog.error(e.getMessage());
						callback.onFailure(statusCode, e, "Invalid JSON content");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable e) {
					FkLog.debug("Get " + ApiRequest.this.url + " failed: " + responseBody);
					callback.onFailure(statusCode, e, responseBody);
				}
			});
		}
	}
}
