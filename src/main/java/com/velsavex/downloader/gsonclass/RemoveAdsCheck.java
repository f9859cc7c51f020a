/*
 * Gson binding for a reply about ad-removal purchases: a status and message, an integer flag, and
 * a list of entries. Each entry holds the device type and number, the purchase time, the purchase
 * status, a product code and an expiry time.
 */
package com.velsavex.downloader.gsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoveAdsCheck {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("msg")
    @Expose
    public String msg;
    /**
     * Boxed Integer, so a missing key leaves null rather than 0, and unboxing that null directly
     * would throw.
     */
    @SerializedName("is_remove_ads")
    @Expose
    public Integer isRemoveAds;
    /**
     * Explicitly null, and it stays null when the reply has no data array, so callers must check
     * it before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("mahadev_ads_remove_device_id")
        @Expose
        public String mahadevAdsRemoveDeviceId;
        @SerializedName("device_type")
        @Expose
        public String deviceType;
        @SerializedName("device_unique_no")
        @Expose
        public String deviceUniqueNo;
        @SerializedName("buy_remove_ads_time")
        @Expose
        public String buyRemoveAdsTime;
        @SerializedName("remove_buy_ads_status")
        @Expose
        public String removeBuyAdsStatus;
        @SerializedName("product_code")
        @Expose
        public String productCode;
        @SerializedName("remove_ads_exipre_time")
        @Expose
        public String removeAdsExipreTime;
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
        public Object modifyTime;

    }
}
