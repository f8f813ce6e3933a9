/*
 * Holds a key and the list of ad entries, which Gson reads from the JSON keys key and data.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdsData implements Serializable {
    public static final String TAG = "AdsData";

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private List<AdData> adDatas;

    @SerializedName("key")
    private String key;

    public List<AdData> getAdData() {
        return adDatas;
    }

    public void setAdData(List<AdData> adDatas) {
        this.adDatas = adDatas;
    }

    public String getkey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Counts the entries without throwing when data was absent: a payload with no data key gives
     * 0, and one with three entries gives 3.
     */
    public int adsLength() {
        return adDatas != null ? adDatas.size() : 0;
    }

    @Override
    public String toString() {
        return "AdsData [key=" + key + ", AdData=" + adDatas + "]";
    }
}
