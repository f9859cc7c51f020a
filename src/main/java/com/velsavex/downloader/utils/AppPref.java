/*
 * Keeps the login id, session key and remove-ads flag in the private app_pref SharedPreferences
 * file, so every AppPref instance sees the same values.
 */
package com.velsavex.downloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    private final SharedPreferences preferences;

    public AppPref(Context context) {
        preferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public String getLoginId() {
        // An empty string means no one has signed in.
        return preferences.getString("login_id", "");
    }

    public void setLoginId(String loginId) {
        // apply() writes to disk later but updates the in-memory values at once, so a read right
        // after sees the new id.
        preferences.edit().putString("login_id", loginId).apply();
    }

    public String getSession() {
        return preferences.getString("session", "");
    }

    public void setSession(String session) {
        preferences.edit().putString("session", session).apply();
    }

    public boolean getRemoveAdsStatus() {
        return preferences.getBoolean("remove_ads", false);
    }

    public void setRemoveAdsStatus(boolean removeAds) {
        preferences.edit().putBoolean("remove_ads", removeAds).apply();
    }
}
