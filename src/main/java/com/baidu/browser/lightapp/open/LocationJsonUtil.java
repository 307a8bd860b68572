/*
 * Converts a location into a JSONObject whose accuracy comes from radius, plus latitude and
 * longitude.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.lib.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationJsonUtil {
    public static JSONObject locationToJson(LocationManager.LocationInfo location) {
        // A null location yields null. If a put throws, the stack trace is printed and the partly
        // filled object is returned.
        JSONObject json = null;
        if (location != null) {
            try {
                json = new JSONObject();
                json.put("accuracy", location.radius);
                json.put("latitude", location.latitude);
                json.put("longitude", location.longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
