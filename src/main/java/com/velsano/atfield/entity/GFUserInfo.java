/*
 * Holds the account record that arrives as data in GFUserInfoRes and that SessionManager keeps,
 * persists through AppDataStore and updates with setCoins. Gson fills the fields from their
 * snake_case keys, so the object is plain state with accessors and no checks.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class GFUserInfo {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("coins")
    private int coins;
    /**
     * The flag becomes false when the key is absent, which is the same value as an explicit false,
     * so the two cases cannot be told apart here.
     */
    @SerializedName("user_existed")
    private boolean user_existed;
    /**
     * The array may be null; toString handles that case, but any other reader must check for it.
     */
    @SerializedName("services")
    private String[] services;
    @SerializedName("iap_buy_times")
    private int iap_buy_times;
    //连续登陆天数
    @SerializedName("continuous_login_days")
    private int continuous_login_days;
    //最后一次登陆的日期
    @SerializedName("last_logged_date")
    private String last_logged_date;
    //自己的邀请码
    @SerializedName("invite_code")
    private String invite_code;
    //导师的邀请码
    @SerializedName("mentor")
    private String mentor;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String[] getServices() {
        return services;
    }

    public void setServices(String[] services) {
        this.services = services;
    }

    public boolean isUser_existed() {
        return user_existed;
    }

    public void setUser_existed(boolean user_existed) {
        this.user_existed = user_existed;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getContinuous_login_days() {
        return continuous_login_days;
    }

    public void setContinuous_login_days(int continuous_login_days) {
        this.continuous_login_days = continuous_login_days;
    }

    public int getIap_buy_times() {
        return iap_buy_times;
    }

    public void setIap_buy_times(int iap_buy_times) {
        this.iap_buy_times = iap_buy_times;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getLast_logged_date() {
        return last_logged_date;
    }

    public void setLast_logged_date(String last_logged_date) {
        this.last_logged_date = last_logged_date;
    }

    public String getMentor() {
        return mentor;
    }

    public void setMentor(String mentor) {
        this.mentor = mentor;
    }

    /**
     * Builds the services part by adding a comma after every entry, so [a, b] gives a,b, and a
     * null or empty array gives an empty string; coins and the other fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (services != null) {
            for(String s : services) {
                builder.append(s).append(",");
            }
        }
        return "GFUserInfo [user_id=" + user_id + ", services=" + builder.toString() + "]";
    }
}
