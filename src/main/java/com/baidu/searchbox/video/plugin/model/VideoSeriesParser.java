/*
 * Builds small flat JSON strings, and turns series JSON in the shape VideoJsonConverter writes
 * back into a BdVideoSeries. jsonObjectToSeries serialises the object and hands it to
 * jsonStringToSeries. That method reads the series title and detail_id, then builds one BdVideo
 * from the first video_list entry.
 */
package com.baidu.searchbox.video.plugin.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoSeriesParser {

    public static String twoPairsToJsonString(String key1, String value1,
                                              String key2, String value2) {
        // Stays "" only if a put throws; null keys or values are simply left out by putOpt.
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.putOpt(key1, value1);
            json.putOpt(key2, value2);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String threePairsToJsonString(String key1, String value1,
                                              String key2, String value2,
                                              String key3, String value3) {
        // Later pairs replace earlier ones that have the same key.
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.putOpt(key1, value1);
            json.putOpt(key2, value2);
            json.putOpt(key3, value3);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static BdVideoSeries jsonObjectToSeries(JSONObject jsonObject) {
        String jsString = jsonObject.toString();
        return jsonStringToSeries(jsString);
    }

    public static BdVideoSeries jsonStringToSeries(String jsString) {
        BdVideoSeries series = new BdVideoSeries();
        try {
            JSONObject root = new JSONObject(jsString);
            String title = root.optString("title");
            String detail_id = root.optString("detail_id");
            series.setTitle(title);
            series.setDetailId(detail_id);
            // Requires a video_list array with at least one object; only the first entry becomes a
            // video and any others are dropped.
            JSONArray list = root.optJSONArray("video_list");
            JSONObject videoJson = list.optJSONObject(0);
            List<BdVideo> videoList = new ArrayList<BdVideo>();
            BdVideo video = new BdVideo();
            String tmpTitle = videoJson.optString("title");
            // An empty entry title falls back to the series title.
            video.setTitle(TextUtils.isEmpty(tmpTitle) ? title : tmpTitle);
            video.setCurrentLength(videoJson.optString("current_pos"));
            video.setTotalLength(videoJson.optString("duration"));
            video.setDownloadKey(videoJson.optString("download_key"));
            video.setPlayUrl(videoJson.optString("play_url"));
            video.setSourceUrl(videoJson.optString("source_url"));
            video.setLocalSavePath(videoJson.optString("local_path"));
            // optInt gives 0 when type is absent or not numeric.
            video.setType(videoJson.optInt("type"));

            videoList.add(video);
            series.setVideoList(videoList);
            // Index 0 selects the one video just added.
            series.setSelectedIndex(0);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON yields null rather than a half-filled series.
            series = null;
        }
        return series;
    }
}
