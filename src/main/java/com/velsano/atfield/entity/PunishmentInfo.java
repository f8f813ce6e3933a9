/*
 * Data part of a punishment response: a user id, a coin count and a nested punishment object, each
 * mapped from its JSON key by Gson.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class PunishmentInfo {
    @SerializedName("user_id")
    private String user_id;

    /**
     * Read by the unfollow check as the figure sent in the coin refresh broadcast, and only when
     * it is non-zero. A missing key leaves it at 0.
     */
    @SerializedName("coins")
    private int coins;

    @SerializedName("punishment")
    private Punishment punishment;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Punishment getPunishment() {
        return punishment;
    }

    public void setPunishment(Punishment punishment) {
        this.punishment = punishment;
    }

    @Override
    public String toString() {
        return "PunishmentInfo{" +
                "user_id='" + user_id + '\'' +
                ", coins=" + coins +
                ", punishment=" + punishment +
                '}';
    }
}
