/*
 * Declares the one API call: a form-encoded POST to remove_ads whose fields come from the map,
 * answered with a StatusMessageResponse.
 */
package com.velsavex.downloader.RetrofitConnection;

import com.velsavex.downloader.gsonclass.StatusMessageResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("remove_ads")
    Call<StatusMessageResponse> REMOVE_ADS_API_CALL(@FieldMap HashMap<String, String> params);
}
