/*
 * Turns HTTP responses into typed objects with Gson and routes each outcome to a callback.
 * sendResponseMessage reads the whole body as UTF-8 and forwards statuses below 300, plus 400, as
 * success and every other status as a failure. The byte-array onSuccess then splits by code: 2xx
 * bodies are parsed into T and posted as a SUCCESS_JSON_MESSAGE, while 400 and any other code
 * become an InstagramException sent as a failure. handleMessage unpacks that message and calls
 * onSuccess(int, T), which in turn calls onSuccess(T).
 */
package com.loopj.android.http;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.pritera.entity.common.InstagramErrorResponse;
import org.pritera.exceptions.InstagramException;

/**
 * Custom implementation of {@link AsyncHttpResponseHandler}
 * Uses GSON internally to convert JSON responses to {@link Object}
 */
public class InstagramHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    /**
     * {@link Message} token constant for succeeded JSON response
     */
    protected static final int SUCCESS_JSON_MESSAGE = 100;

    /**
     * Target type for Gson; its name also appears in every parse error message.
     */
    private Class<T> clazz;
    /**
     * Weak so the handler does not keep the attached object alive; null when no object was
     * attached.
     */
    private WeakReference<Object> mObject;

    public InstagramHttpResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
        this.mObject = null;
    }

    public InstagramHttpResponseHandler(Class<T> clazz, Object weakRefObject) {
        this.clazz = clazz;
        this.mObject = new WeakReference<>(weakRefObject);
    }

    /**
     * Passing null clears the reference instead of wrapping null.
     */
    public void setContextObject(Object weakRefObject) {
        if (weakRefObject == null) {
            this.mObject = null;
            return;
        }
        this.mObject = new WeakReference<>(weakRefObject);
    }

    /**
     * Returns null both when no object was set and when the referenced object has been garbage
     * collected.
     */
    public Object getContextObject() {
        if (mObject != null) {
            return mObject.get();
        } else {
            return null;
        }
    }

    /**
     * Fired when a request returns successfully, override to handle in your own code
     * @param response the parsed {@link Object} Response derived from JSON
     */
    public void onSuccess(T response) {}

    /**
     * Fired when a request returns successfully, override to handle in your own code
     * @param statusCode the status code of the response
     * @param response the parsed {@link Object} Response derived from JSON
     */
    public void onSuccess(int statusCode, T response) {
        // Default delegation, so a subclass may override either overload.
        this.onSuccess(response);
    }

    /**
     * Empty by default; subclasses override it to see failures.
     */
    public void onFailure(Throwable e, String responseText) { }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_JSON_MESSAGE:
                // The array is built in the byte-array onSuccess as {Integer statusCode, T
                // parsed}, so index order must match there.
                Object[] response = (Object[]) msg.obj;
                handleSuccessJsonMessage((Integer) response[0], (T) response[1]);
                break;
            default:
                // Any other message type goes to the base handler.
                super.handleMessage(msg);
        }
    }

    @SuppressWarnings("unchecked")
    protected void handleSuccessJsonMessage(int statusCode, T jsonResponse) {
        onSuccess(statusCode, jsonResponse);
    }

    /**
     * The no-arg instantiation fails for types without an accessible no-arg constructor, raising
     * an InstagramException before any parsing. Its result is then replaced by the Gson output.
     * Any other exception, such as malformed JSON, is wrapped as a parse error.
     */
    protected T parseResponse(String responseBody) throws InstagramException {
        Gson gson = new Gson();
        try {
            T result = this.clazz.newInstance();
            result = gson.fromJson(responseBody, this.clazz);
            return result;
        } catch (InstantiationException ex) {
            throw new InstagramException("Problem in Instantiation of type " + this.clazz.getName(), ex);
        } catch (IllegalAccessException ex) {
            throw new InstagramException("Couldn't create object of type " + this.clazz.getName(), ex);
        } catch (Exception ex) {
            throw new InstagramException("Error parsing json to object type " + this.clazz.getName(), ex);
        }
    }

    /**
     * Never returns normally: a decode failure, the error data's own exception, or the final
     * InstagramException always ends the call.
     */
    protected void parseErrorResponse(String responseBody) throws InstagramException {
        Gson gson = new Gson();
        InstagramErrorResponse errorResponse;
        try {
            errorResponse = gson.fromJson(responseBody, InstagramErrorResponse.class);
        } catch (JsonSyntaxException e) {
            throw new InstagramException("Failed to decode error response " + responseBody, e);
        }
        // A body that parses to null, such as an empty one, is reported as a failure too.
        if (errorResponse != null) {
            errorResponse.getErrorResponseData().throwException();
        }
        throw new InstagramException("Failed to decode error response " + responseBody);

    }

    @Override
    public void sendResponseMessage(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = null;
            HttpEntity temp = response.getEntity();
            if (temp != null) {
                // Buffering lets the entity be read fully into a string before the status is
                // checked.
                entity = new BufferedHttpEntity(temp);
                responseBody = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (IOException e) {
            // responseBody is still null whenever reading fails, so the failure carries no body.
            sendFailureMessage(status.getStatusCode(), null, responseBody != null ? responseBody.getBytes() : null, e);
            return;
        }
        // 400 is deliberately passed down the success path so its JSON error body can be decoded.
        // For example, 404 fails here with an HttpResponseException, while 400 reaches onSuccess.
        if (status.getStatusCode() >= 300
                && status.getStatusCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
            sendFailureMessage(status.getStatusCode(), null, responseBody != null ? responseBody.getBytes() : null, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
        } else {
            sendSuccessMessage(status.getStatusCode(), null, responseBody != null ? responseBody.getBytes() : null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body){
        // A null body makes new String throw inside each try block below, and the catch turns that
        // into a failure message.
        if(statusCode >= 200 && statusCode < 300){
            try {
                T jsonResponse = this.parseResponse(new String(body, "UTF-8"));
                // Posts to the handler's thread rather than calling onSuccess directly, and
                // handleMessage picks it up.
                sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[]{Integer.valueOf(statusCode), jsonResponse}));
            } catch (Exception e) {
                sendFailureMessage(statusCode, null, body, e);
            }
        }
        else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            try {
                // This call always throws, so the catch is the only outcome and the 400 always
                // ends as a failure.
                this.parseErrorResponse(new String(body, "UTF-8"));
            } catch (Exception e) {
                sendFailureMessage(statusCode, null, body, e);
            }
        } else {
            // Reached for statuses below 200 that were forwarded as success, such as 1xx; the
            // throw exists only to reuse the catch path.
            try {
                throw new InstagramException("Unknown error response code: "+ new String(body, "UTF-8"));
            } catch (Exception e) {
                sendFailureMessage(statusCode, null, body, e);
            }
        }
    }

    /**
     * Left empty, so failures are silently dropped unless a subclass overrides this.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {

    }
}
