/*
 * Request for the service listing that adds user_id, user_name and sign to the base parameters
 * built by BaseReq.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class FetchServiceListReq extends BaseReq {
    
    /**
     * user_name is held as an int, like user_id, and both go out through the int form of
     * RequestParams.put.
     */
    @SerializedName("user_name")
    private int userName;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("sign")
    private String sign;
    
    public int getUserName() {
        return userName;
    }

    public void setUserName(int userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Unset ids go out as 0 because int fields default to zero, so a request built without calling
     * setUserId sends user_id=0.
     */
    @Override
    public RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("user_name", userName);
        requestParams.put("sign", sign);

        return requestParams;
    }

    @Override
    public String toString() {
        return "FetchServiceListReq{" +
                "userName=" + userName +
                ", userId=" + userId +
                ", sign='" + sign + '\'' +
                '}';
    }
}
