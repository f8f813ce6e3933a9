/*
 * Carries the data block of a check-in reply, which Gson reads into CheckInRes: a user id, the
 * coin balance, the coins to add, the consecutive login days, the last logged date and a request
 * id.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class CheckInInfo {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("coins")
    private int coins;
    @SerializedName("coins_to_add")
    private int coins_to_add;
    @SerializedName("continuous_login_days")
    private int continuous_login_days;
    /**
     * The date stays a raw string, so any parsing, or any comparison with today, is up to the
     * caller.
     */
    @SerializedName("last_logged_date")
    private String last_logged_date;
    @SerializedName("request_id")
    private String request_id;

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

    public int getCoins_to_add() {
        return coins_to_add;
    }

    public void setCoins_to_add(int coins_to_add) {
        this.coins_to_add = coins_to_add;
    }

    public int getContinuous_login_days() {
        return continuous_login_days;
    }

    public void setContinuous_login_days(int continuous_login_days) {
        this.continuous_login_days = continuous_login_days;
    }

    public String getLast_logged_date() {
        return last_logged_date;
    }

    public void setLast_logged_date(String last_logged_date) {
        this.last_logged_date = last_logged_date;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Prints only user_id and coins, for example GFUserInfo [user_id=7, coins=120], and leaves out
     * the other four fields.
     */
    @Override
    public String toString() {
        return "GFUserInfo [user_id=" + user_id + ", coins=" + coins + "]";
    }
    
    
}
