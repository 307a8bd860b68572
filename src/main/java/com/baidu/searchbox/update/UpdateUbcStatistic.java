/*
 * Sends update statistics: each method wraps its argument under the key "type" in a JSON object,
 * sends it under a fixed event id, and logs the payload in debug builds.
 */
package com.baidu.searchbox.update;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOTICE: Update UBC Statistic
 */
public class UpdateUbcStatistic {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Statistic of updating
     *
     * @param type statistic type
     */
    public static void statisticDownloaded(String type) {
        JSONObject object = new JSONObject();
        try {
            // A null type removes the key, so the event carries {} instead of a type.
            object.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("165", object.toString());
        if(DEBUG){
            Log.d("UpdateUBCStatistic", "Update Downloaded Statistic: key=" + "165" +
                    ",value=" + object.toString());
        }
    }

    /**
     * UBC Statistic of updating installing result
     *
     * @param result result of installing
     */
    public static void statisticInstalled(String result) {
        JSONObject object = new JSONObject();
        try {
            object.put("type",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Installs report under event id 154 and downloads under 165; both use the same type key.
        UbcStatistics.onEvent("154", object.toString());
        if(DEBUG){
            Log.d("UpdateUBCStatistic", "Update Install Statistic: key=" + "154" +
                    ",value=" + object.toString());
        }
    }
}
