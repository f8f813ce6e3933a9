/*
 * Receives purchase and consume outcomes per sku, with token, three ways.
 */
package com.selmerel.callback;

public interface ResultCallback {

    void onSuccess(String sku, String token);

    void onFailure(String sku, String token);

    void onError(String sku, String token);
}
