/*
 * Builds the JSON string {"type":…,"value":…} for video events, and leaves out "value" when it is
 * null or empty.
 */
package com.baidu.searchbox.reactnative.views.video.events;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoEventUtils {

    private final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public static String toTypedJson(String type, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (!TextUtils.isEmpty(value)) {
                json.put("value", value);
            }
        } catch (JSONException e) {
            // While DEBUG is set a JSON error fails loudly; otherwise it is only printed, and the
            // JSON built so far is returned.
            if (DEBUG) {
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
