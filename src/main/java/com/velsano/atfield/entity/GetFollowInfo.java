package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of GetFollowRes: the user's coin balance after paying for followers.
 */
public class GetFollowInfo {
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
        return "GetFollowInfo{" +
                "coins=" + coins +
                '}';
    }
}
