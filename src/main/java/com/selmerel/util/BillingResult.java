package com.selmerel.util;

/**
 * Result of an in-app billing operation: a response code and a message. 0 is success; positive
 * codes come from the Google Play billing service (3 billing unavailable, 4 item unavailable,
 * 7 item already owned, 8 item not owned, ...), negative codes from BillingHelper itself.
 */
public class BillingResult {
    private final int mResponse;
    private final String mMessage;

    public BillingResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = "response " + response;
        } else {
            mMessage = message + " (response: " + response + ")";
        }
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }

    public boolean isSuccess() { return mResponse == BillingHelper.RESPONSE_OK; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "BillingResult: " + getMessage(); }
}
