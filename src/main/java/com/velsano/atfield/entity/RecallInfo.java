package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of RecallRes: the user's coin balance after the recall bonus.
 */
public class RecallInfo {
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
        return "RecallInfo{" +
                "coins=" + coins +
                '}';
    }
}
