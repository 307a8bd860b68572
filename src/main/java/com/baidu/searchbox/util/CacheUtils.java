package com.baidu.searchbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user's last coarse location (for pages of the app's own sites, which read it from
 * a cookie) and clears it when the user turns privacy off.
 */
public final class CacheUtils {

    private static final String PREFS = "geo_location_cache";
    private static final String KEY_GEO = "geo";
    /** The cookie that carries the location to the app's own sites. */
    public static final String COOKIE_NAME = "geo_location";
    /** The domain of the app's own sites. */
    public static final String COOKIE_DOMAIN = ".baidu.com";

    private CacheUtils() {
    }

    /** A coarse location: "lon_lat_radius" rounded, and the address parts. */
    public static class GeoLocation {
        public String locationString;
        public String address;
        public String city;
        public String district;
        public String street;
        public String cityCode;

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("loc", locationString);
            json.put("address", address);
            json.put("city", city);
            json.put("district", district);
            json.put("street", street);
            json.put("cityCode", cityCode);
            return json;
        }
    }

    /** Stores the location; with toCookie it is also set as a cookie for the app's own sites. */
    public static void saveGeoLocation(Context context, GeoLocation location, boolean toCookie) {
        if (context == null || location == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            prefs.edit().putString(KEY_GEO, location.toJson().toString()).apply();
        } catch (JSONException e) {
            return;
        }
        if (toCookie && location.locationString != null) {
            setCookie(COOKIE_NAME + "=" + location.locationString + ";path=/");
        }
    }

    /** Removes the stored location and its cookie. */
    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        setCookie(COOKIE_NAME + "=;path=/;expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    private static void setCookie(String cookie) {
        try {
            CookieManager.getInstance().setCookie(COOKIE_DOMAIN, cookie);
        } catch (RuntimeException e) {
            // no web view on this device: nothing holds the cookie
        }
    }
}
