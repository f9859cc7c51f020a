/*
 * Gson binding for the bare status and message reply; purchaseOKApi treats a status of "true" as
 * success.
 */
package com.velsavex.downloader.gsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("msg")
    @Expose
    public String msg;

}
