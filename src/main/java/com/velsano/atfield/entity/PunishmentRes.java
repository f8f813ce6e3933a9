/*
 * Response to an unfollow punishment request. Gson maps the JSON "data" object onto the punishment
 * info, which the follow-record code reads for its coin amounts.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class PunishmentRes extends BaseRes {
    @SerializedName("data")
    private PunishmentInfo punishmentInfo;

    public PunishmentInfo getPunishmentInfo() {
        return punishmentInfo;
    }

    public void setPunishmentInfo(PunishmentInfo punishmentInfo) {
        this.punishmentInfo = punishmentInfo;
    }

    @Override
    public String toString() {
        return "PunishmentRes{" +
                "punishmentInfo=" + punishmentInfo +
                '}';
    }
}
