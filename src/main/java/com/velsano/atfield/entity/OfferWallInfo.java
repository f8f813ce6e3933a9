package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of OfferWallRes: the user's coin balance after the offer is credited.
 */
public class OfferWallInfo {
    @SerializedName("coins")
    private int coins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    @Override
    public String toString() {
        return "OfferWallInfo{" +
                "coins=" + coins +
                '}';
    }
}
