/*
 * Builds JSON objects from parallel key and value arrays, and wraps video objects in a titled
 * list.
 */
package com.baidu.searchbox.video.plugin.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoJsonUtils {

    public static JSONObject buildJsonFromPairs(String[] key, String ... values) {
        // Keys and values pair by index, so unequal counts give null; e.g. keys {"a","b"} with
        // "1","2" give {"a":"1","b":"2"}.
        if (key.length != values.length) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (int i = 0; i < key.length; i++) {
            try {
                json.put(key[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static JSONObject buildVideoListJson(String title, String videotype, JSONObject ... videos) {
        // An empty video array yields null rather than an object with an empty video_list.
        if (videos.length <= 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("videotype", videotype);
            JSONArray list = new JSONArray();
            for (int i = 0; i < videos.length; i++) {
                list.put(videos[i]);
            }
            json.put("video_list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
