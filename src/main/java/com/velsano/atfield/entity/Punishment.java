/*
 * Holds one Gson-mapped int read from the JSON key "coins". If the key is missing, Gson leaves it
 * at 0, the Java default, and toString prints it for logs.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The coins taken for unfollowing, read from PunishmentInfo's "punishment".
 */
public class Punishment {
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
        return "Punishment{" +
                "coins=" + coins +
                '}';
    }
}
