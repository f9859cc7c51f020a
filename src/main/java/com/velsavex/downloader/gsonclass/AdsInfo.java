/*
 * Gson binding for a status and message reply whose data object carries ad settings: unit ids for
 * each ad format, a switch value, a load type, and a secondary app link with its description.
 * Every value, switches and ids included, is read as a String, so callers compare or parse the
 * text themselves.
 */
package com.velsavex.downloader.gsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The top-level fields mirror the reply keys, with status and msg beside the nested data object,
 * which stays null when the key is absent.
 */
public class AdsInfo {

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

        @SerializedName("ads_id")
        @Expose
        public String adsId;
        @SerializedName("ads_switch")
        @Expose
        public String adsSwitch;
        @SerializedName("ads_type")
        @Expose
        public String adsType;
        @SerializedName("ads_description")
        @Expose
        public String adsDescription;
        @SerializedName("ads_ac_email")
        @Expose
        public String adsAcEmail;
        @SerializedName("ads_app_id")
        @Expose
        public String adsAppId;
        @SerializedName("ads_banner_ids")
        @Expose
        public String bannerId;
        @SerializedName("ads_interstitial_ids")
        @Expose
        public String interstitialId;
        @SerializedName("ads_native_ids")
        @Expose
        public String nativeId;
        @SerializedName("ads_open_ids")
        @Expose
        public String openId;
        @SerializedName("ads_reward_ids")
        @Expose
        public String rewardId;
        @SerializedName("load_type")
        @Expose
        public String loadType;
        @SerializedName("sec_app_link")
        @Expose
        public String secondaryLink;
        @SerializedName("sec_app_link_desc")
        @Expose
        public String secondaryLinkDesc;
        @SerializedName("project_ids")
        @Expose
        public String projectIds;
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
        @SerializedName("modify_time")
        @Expose
        public String modifyTime;

    }
}
