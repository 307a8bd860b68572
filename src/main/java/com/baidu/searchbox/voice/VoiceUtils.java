/*
 * Turns JSON strings into three small value types: a text-to-speech request, a voice query and a
 * search hint. It also stores the auto-TTS preference in the default shared preferences. When
 * parsing fails with a JSONException, fromJson logs it and returns an object whose fields are all
 * null. Keys that are missing from the JSON get the defaults passed to optString.
 */
package com.baidu.searchbox.voice;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceUtils {

    public static final class TtsRequest {

        private String text;
        private String autoPlay;
        private String callback;
        private String speed;
        private String pitch;

        private TtsRequest() {
        }

        public boolean isAutoPlay() {
            // Only the exact string "1" counts. optString turns "auto":1 into "1", which is true,
            // but "auto":true becomes "true", which is false.
            return "1".equals(autoPlay);
        }

        public boolean isValid() {
            // A valid request needs non-empty text and auto equal to "1" or "0". For example,
            // {"text":"hi","auto":"2"} is invalid, and so is a request whose parsing failed.
            return !TextUtils.isEmpty(text) && ("1".equals(autoPlay) || "0".equals(autoPlay));
        }

        public String getCallback() {
            return callback;
        }

        public String getText() {
            return text;
        }

        public String getSpeed() {
            return speed;
        }

        public String getPitch() {
            return pitch;
        }

        public static TtsRequest fromJson(final String jsonString) {
            TtsRequest tts = new TtsRequest();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                tts.text = jsonObject.optString("text", "");
                tts.autoPlay = jsonObject.optString("auto", "");
                tts.callback = jsonObject.optString("callback", "");
                // Speed and pitch both fall back to "5" when their keys are absent.
                tts.speed = jsonObject.optString("speed", "5");
                tts.pitch = jsonObject.optString("pitch", "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return tts;
        }
    }

    public static final class VoiceQuery {
        private String type;
        private String query;

        private VoiceQuery() {
        }

        public boolean isTextType() {
            // Type matching is case-sensitive, so "Text" matches none of the three checks.
            return "text".equals(type);
        }

        public boolean isImageType() {
            return "image".equals(type);
        }

        public boolean isImageAndTextType() {
            return "imageandtext".equals(type);
        }

        public String getQuery() {
            // The query is null only after parsing failed; callers then get an empty string.
            return query == null ? "" : query;
        }

        public static VoiceQuery fromJson(final String jsonString) {
            VoiceQuery result = new VoiceQuery();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                result.type = jsonObject.optString("type", "");
                result.query = jsonObject.optString("query", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static final class SearchHint {
        private String imageUrl;
        private String queryText;
        private String tipText;

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public String getQueryText() {
            return queryText == null ? "" : queryText;
        }

        public String getTipText() {
            return tipText == null ? "" : tipText;
        }

        public static SearchHint fromJson(final String jsonString) {
            SearchHint hint = new SearchHint();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The image URL is read from the JSON key img.
                hint.imageUrl = jsonObject.optString("img", "");
                hint.queryText = jsonObject.optString("queryText", "");
                hint.tipText = jsonObject.optString("tipText", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return hint;
        }
    }

    public static void setAutoTtsEnabled(final Context context, final boolean enabled) {
        // commit writes synchronously and blocks the caller until the preference has been saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_result_auto_tts", enabled).commit();
    }

    public static boolean isAutoTtsEnabled(final Context context) {
        // Auto TTS counts as enabled until a value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_result_auto_tts", true);
    }

}
