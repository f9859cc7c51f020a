/*
 * Checks that Gson fills the reply models from JSON, including nested data objects and lists. The
 * snake_case keys land in camelCase fields, such as ads_switch in adsSwitch and
 * remove_ads_exipre_time in removeAdsExipreTime.
 */
package com.velsavex.downloader.gsonclass;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class ModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void repliesAreReadIntoTheModelsWithTheirNestedData() {
        AdsInfo ads = gson.fromJson("{\"status\":\"true\",\"msg\":\"ok\",\"data\":{\"ads_switch\":\"1\","
                + "\"ads_banner_ids\":\"b1\",\"sec_app_link\":\"link\",\"load_type\":\"first\"}}", AdsInfo.class);
        assertEquals("true", ads.status);
        assertEquals("1", ads.data.adsSwitch);
        assertEquals("b1", ads.data.bannerId);
        assertEquals("link", ads.data.secondaryLink);
        assertEquals("first", ads.data.loadType);

        // A null modify_time must not stop the rest of the data from being read.
        AppVersion version = gson.fromJson("{\"msg\":\"ok\",\"data\":{\"app_version_name\":\"1.2\","
                + "\"app_version_code\":\"12\",\"modify_time\":null}}", AppVersion.class);
        assertEquals("12", version.data.appVersionCode);
        assertEquals("1.2", version.data.appVersionName);

        RemoveAdsCheck check = gson.fromJson("{\"status\":\"true\",\"is_remove_ads\":1,\"data\":[{"
                + "\"device_unique_no\":\"u7\",\"remove_ads_exipre_time\":\"2026-01-29 10:00:00\"}]}", RemoveAdsCheck.class);
        // is_remove_ads is a JSON number here and is read as an Integer.
        assertEquals(Integer.valueOf(1), check.isRemoveAds);
        assertEquals("u7", check.data.get(0).deviceUniqueNo);
        assertEquals("2026-01-29 10:00:00", check.data.get(0).removeAdsExipreTime);

        // The two entries carry different keys, and each is read with what it has.
        WebsiteList sites = gson.fromJson("{\"status\":\"true\",\"data\":[{\"web_title\":\"A\",\"web_url\":\"http://a\"},"
                + "{\"web_title\":\"B\",\"pathimg\":\"b.png\"}]}", WebsiteList.class);
        assertEquals(2, sites.data.size());
        assertEquals("http://a", sites.data.get(0).webUrl);
        assertEquals("b.png", sites.data.get(1).pathimg);
    }
}
