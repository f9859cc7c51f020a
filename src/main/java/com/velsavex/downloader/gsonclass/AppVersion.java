/*
 * Gson binding for a status and message reply whose data object describes one app version record,
 * with its name, code, app id and timestamps.
 */
package com.velsavex.downloader.gsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("app_version_id")
        @Expose
        public String appVersionId;
        @SerializedName("app_version_name")
        @Expose
        public String appVersionName;
        /**
         * The version code arrives as a String, so comparing versions numerically needs parsing
         * first.
         */
        @SerializedName("app_version_code")
        @Expose
        public String appVersionCode;
        @SerializedName("app_id")
        @Expose
        public String appId;
        @SerializedName("remote_ip")
        @Expose
        public String remoteIp;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("create_date")
        @Expose
        public String createDate;
        /**
         * Typed Object so that Gson keeps whatever JSON value arrives, null included, in its
         * generic form instead of forcing a String.
         */
        @SerializedName("modify_time")
        @Expose
        public Object modifyTime;
    }
}
