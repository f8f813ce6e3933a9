/*
 * Receives the outcome of each startup consume, per sku, with its token.
 */
package com.selmerel.callback;

public interface OutcomeCallback {

    void onSuccess(String sku, String token);

    void onFailure(String sku, String token);

}
