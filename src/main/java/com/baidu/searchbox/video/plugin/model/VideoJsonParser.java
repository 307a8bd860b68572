/*
 * Helpers for reading fields out of video JSON and for building small flat JSON strings. The
 * parsers are lenient: missing keys become empty strings through optString, and errors are printed
 * and swallowed, so each parser returns a partly filled model instead of failing.
 */
package com.baidu.searchbox.video.plugin.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonParser {
    public static String getJsonField(String jsonBody, String key) {
        // Returned as "" when the body is not valid JSON; optString also gives "" for an absent
        // key.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonBody);
            result = json.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static BdVideo parseVideo(JSONObject json) {
        // Only title, source_url and play_url are read; a null json still yields an empty BdVideo
        // because the catch takes the NullPointerException.
        BdVideo video = new BdVideo();
        try {
            video.setTitle(json.optString("title"));
            video.setSourceUrl(json.optString("source_url"));
            video.setPlayUrl(json.optString("play_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    public static String singlePairToJsonString(String key1, String value1) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null key or value, so such a call yields "{}".
            json.putOpt(key1, value1);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static BdVideoSeries parseVideoSeries(JSONObject json) {
        BdVideoSeries series = new BdVideoSeries();
        try {
            String title = json.optString("title");
            String sourceUrl = json.optString("source_url");
            String playUrl = json.optString("play_url");
            // Lengths are read from currentlength and totallength, not from the current_pos and
            // duration keys that VideoJsonConverter writes.
            String currentLen = json.optString("currentlength");
            String totalLen = json.optString("totallength");

            series.setTitle(title);
            //目前先把video信息直接放进series，不进行解析
            BdVideo video = new BdVideo();
            video.setTitle(title);
            video.setSourceUrl(sourceUrl);
            video.setPlayUrl(playUrl);
            video.setCurrentLength(currentLen);
            video.setTotalLength(totalLen);
            // The series ends up with a one-element list holding this video, which shares the
            // series title.
            List<BdVideo> videoList = new ArrayList<BdVideo>();
            videoList.add(video);
            series.setVideoList(videoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return series;
    }

    public static String twoPairsToJsonString(String key1, String value1,
                                              String key2, String value2) {
        JSONObject json = new JSONObject();
        String result = "";
        try {
            // With equal keys the second value replaces the first, e.g. ("a","1","a","2") gives
            // {"a":"2"}.
            json.putOpt(key1, value1);
            json.putOpt(key2, value2);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }



}
