package com.selmerel.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated BillingResult (an error). To get the result that caused this exception to be
 * thrown, call
 * {@link #getResult()}.
 **/
public class IabException extends Exception
{
    BillingResult mResult;

    /** Constructs an IabException with the given BillingResult and no inner exception. */
    public IabException(BillingResult r) {
        this(r, null);
    }

    /** Constructs an IabException with the given response code and message and no inner exception. */
    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    /** Constructs an IabException with the given BillingResult and inner exception. */
    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    /** Constructs an IabException with the given response code, message and inner exception. */
    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    /** Returns the BillingResult of the failed operation. */
    public BillingResult getResult() { return mResult; }
}
