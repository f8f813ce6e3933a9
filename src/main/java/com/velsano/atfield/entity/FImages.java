/*
 * Groups three versions of one image, low resolution, standard resolution and thumbnail, each an
 * FImage that Gson reads from the matching JSON key.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;

public class FImages {
    @SerializedName("low_resolution")
    private FImage low_resolution;
    @SerializedName("standard_resolution")
    private FImage standard_resolution;
    @SerializedName("thumbnail")
    private FImage thumbnail;

    public FImage getLow_resolution() {
        return low_resolution;
    }

    public void setLow_resolution(FImage low_resolution) {
        this.low_resolution = low_resolution;
    }

    public FImage getStandard_resolution() {
        return standard_resolution;
    }

    public void setStandard_resolution(FImage standard_resolution) {
        this.standard_resolution = standard_resolution;
    }

    public FImage getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(FImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The output lists the fields as low, thumbnail, standard, which is not the order they are
     * declared in, and prints each FImage through its own toString.
     */
    @Override
    public String toString() {
        return "Meta [low_resolution=" + low_resolution + ", thumbnail="
                + thumbnail + ", standard_resolution=" + standard_resolution + "]";
    }

}
