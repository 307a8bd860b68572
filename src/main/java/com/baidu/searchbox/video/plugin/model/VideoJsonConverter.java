/*
 * Turns a video, or a series with its selected video, into JSON, optionally tagged with a method
 * and category. videoToJsonWithMethod builds the per-video fields. videoToJsonObject parses that
 * string back into an object, and the series methods nest that object as the single entry of
 * video_list. Null fields are left out by putOpt rather than written as null.
 */
package com.baidu.searchbox.video.plugin.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频model转换为jsonobject或者jsonstring
 */

public final class VideoJsonConverter {

    public static JSONObject videoToJsonObject(BdVideo video) {
        // Stays null if the built string cannot be parsed back.
        JSONObject json = null;
        String jsBody = videoToJsonString(video);
        try {
            json = new JSONObject(jsBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String videoToJsonString(BdVideo video) {
        return videoToJsonWithMethod(video, "", "");
    }

    /**
     * A null video makes the first getter throw and the catch swallows it, so the string then
     * holds only method and cate, e.g. {"method":"","cate":""} from videoToJsonString.
     */
    public static String videoToJsonWithMethod(BdVideo video, String method, String cate) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("method", method);
            json.putOpt("cate", cate);
            json.putOpt("title", video.getTitle());
            json.putOpt("source_url", video.getSourceUrl());
            json.putOpt("play_url", video.getPlayUrl());
            json.putOpt("download_key", video.getDownloadKey());
            json.putOpt("local_path", video.getLocalSavePath());
            json.putOpt("current_pos", video.getCurrentLength());
            json.putOpt("duration", video.getTotalLength());
            json.putOpt("type", video.getType());
            json.putOpt("show_title",video.getShowTitle());
            json.putOpt("ext", video.getExt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static JSONObject seriesToJsonObject(BdVideoSeries series) {
        return seriesToJsonWithMethod(series, "", "");
    }

    public static JSONObject seriesToJsonWithMethod(BdVideoSeries series, String method, String cate) {
        // Without a selected video there is nothing to send, so the whole series yields null.
        if (series == null || series.getSelectedVideo() == null) {
            return null;
        }
        BdVideo mVideo = series.getSelectedVideo();
        String id = series.getDetailId();
        String title = series.getTitle();
        String list = series.getRecommendList();
        String poster = series.getPoster();
        int size = series.getTitleSize();
        boolean netToast = series.needNetToast();
        JSONObject json = new JSONObject();
        try {
            json.putOpt("method", method);
            json.putOpt("cate", cate);
            json.putOpt("detail_id", id);
            json.putOpt("title", title);
            json.putOpt("cookies", series.getCookies());
            json.putOpt("recommend_list", list);
            json.putOpt("title_size", size);
            json.putOpt("poster", poster);
            json.putOpt("net_toast", netToast);
            // Only the selected video is sent, so video_list has exactly one entry whatever else
            // the series holds.
            JSONArray array = new JSONArray();
            array.put(videoToJsonObject(mVideo));
            json.putOpt("video_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put discards the partial object and returns null.
            json = null;
        }
        return json;
    }
}
