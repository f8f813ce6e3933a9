package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of FollowRes: the user's coin balance after the follow.
 */
public class FollowInfo {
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
        return "FollowInfo{" +
                "coins=" + coins +
                '}';
    }
}
