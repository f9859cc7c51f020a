/*
 * Gson binding for a status and message reply that lists sites, each entry with a title, a URL, an
 * image path and record timestamps.
 */
package com.velsavex.downloader.gsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebsiteList {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("msg")
    @Expose
    public String msg;
    /**
     * Stays null when the reply has no data array, so callers must check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("video_url_download_web_url_id")
        @Expose
        public String videoUrlDownloadWebUrlId;
        @SerializedName("web_title")
        @Expose
        public String webTitle;
        @SerializedName("web_url")
        @Expose
        public String webUrl;
        @SerializedName("pathimg")
        @Expose
        public String pathimg;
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
         * Typed Object so that any JSON value, null included, is kept in Gson's generic form.
         */
        @SerializedName("modify_time")
        @Expose
        public Object modifyTime;

    }
}
