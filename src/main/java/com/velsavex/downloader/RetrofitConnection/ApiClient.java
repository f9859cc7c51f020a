/*
 * Builds the Retrofit client the app uses for its JSON API, with replies parsed by Gson and
 * delivered on the main thread.
 */
package com.velsavex.downloader.RetrofitConnection;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The app's API server: by default the stand-in in stubs/ on this machine.
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * BASE_URL is read on every call, so a new value affects clients built afterwards; posting
     * callbacks to the main looper lets them touch views directly.
     */
    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
