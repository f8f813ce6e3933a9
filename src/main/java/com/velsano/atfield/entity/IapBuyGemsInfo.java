package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of IapBuyGemsRes: the user's coin balance after the purchase is credited.
 */
public class IapBuyGemsInfo {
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
        return "IapBuyGemsInfo{" +
                "coins=" + coins +
                '}';
    }
}
