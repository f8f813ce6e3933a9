/*
 * Common base for outgoing requests. It carries the shared platform, app version, timestamp and
 * token fields, and getRequestParams turns them into form parameters. Subclasses such as
 * CheckInReq, GetFollowReq and FetchServiceListReq extend that method by calling super first and
 * then adding their own keys.
 */
package com.velsano.atfield.entity;

import com.google.gson.annotations.SerializedName;
import com.velsano.AppConfig;
import com.velsano.utils.AppDataStore;
import com.loopj.android.http.RequestParams;

public class BaseReq {
    // generic params
    @SerializedName("platform")
    protected String platform;
    @SerializedName("app_version")
    protected String app_version;
    @SerializedName("timestamp")
    protected long timestamp;
    @SerializedName("zToken")
    protected String zToken;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getzToken() {
        return zToken;
    }

    public void setzToken(String zToken) {
        this.zToken = zToken;
    }

    @Override
    public String toString() {
        return "BaseReq{" +
                "platform='" + platform + '\'' +
                ", app_version='" + app_version + '\'' +
                ", timestamp=" + timestamp +
                ", zToken='" + zToken + '\'' +
                '}';
    }

    /**
     * platform and app_version are taken from AppConfig.appName and AppDataStore.appVersion, not
     * from the fields of the same names, so setPlatform and setApp_version do not change what is
     * sent. zToken and timestamp are read from the fields, so set them before calling this.
     */
    public RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", AppConfig.appName);
        requestParams.put("app_version", AppDataStore.appVersion);
        requestParams.put("zToken", zToken);

        requestParams.put("timestamp", timestamp);

        return requestParams;
    }
}
