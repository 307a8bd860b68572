/*
 * Sends a UBC event "375" describing a playback action, built as JSON from the type, the video's
 * "from" field, an optional value and a URL.
 */
package com.baidu.searchbox.video.stats;

import android.text.TextUtils;

import com.baidu.searchbox.video.player.VideoPlayInfo;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoEventReporter {

    /**
     * videoPlayInfo must be non-null, because its fields are read without checks.
     */
    public static void reportPlayEvent(String type, String value, VideoPlayInfo videoPlayInfo) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("type", type);
            ext.put("from", videoPlayInfo.getVideoFrom());
            if (!TextUtils.isEmpty(value)) {
                ext.put("value", value);
            }

            // The first non-empty URL wins: web link, then page URL, then local path. For example,
            // an empty web link and a set page URL report the page URL.
            String url = "";
            if (!TextUtils.isEmpty(videoPlayInfo.getVideoWebUri())) {
                url = videoPlayInfo.getVideoWebUri();
            } else if (!TextUtils.isEmpty(videoPlayInfo.getPageUri())) {
                url = videoPlayInfo.getPageUri();
            } else if (!TextUtils.isEmpty(videoPlayInfo.getVideoLocalUri())) {
                url = videoPlayInfo.getVideoLocalUri();
            }
            // RN preload preview video not report
            if (TextUtils.equals(videoPlayInfo.getVideoFrom(), "RN")
                    && TextUtils.equals("rn://preload.bd.videoview", url)) {
                // Returning here sends no event at all.
                return;
            }

            // When every source URL is empty, "url" is left out of the payload.
            if (!TextUtils.isEmpty(url)) {
                ext.put("url", url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if a put above threw, carrying whatever fields were added before
        // the exception.
        UbcStatistics.onEvent("375", ext.toString());
    }
}
