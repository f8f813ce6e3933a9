/*
 * Response that carries the service-listing tree: data is a GFServicesList, from which callers
 * reach packages and then each category list.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.velsano.atfield.bean.gfservicelist.GFServicesList;

public class FetchServiceListRes extends BaseRes {

    @SerializedName("data")
    private GFServicesList data;

    public GFServicesList getData() {
        return data;
    }

    public void setData(GFServicesList data) {
        this.data = data;
    }

    /**
     * meta is inherited from BaseRes and is printed before data.
     */
    @Override
    public String toString() {
        return "FetchServiceListRes{" +
                "meta" + meta +
                "data=" + data +
                '}';
    }
}
