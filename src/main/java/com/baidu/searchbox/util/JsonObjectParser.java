package com.baidu.searchbox.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON object text without throwing.
 */
public final class JsonObjectParser {

    private JsonObjectParser() {
    }

    /** The JSON object of the text, or null when the text is empty or no JSON object. */
    public static JSONObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Same as {@link #parse(String)}. */
    public static JSONObject parseObject(String text) {
        return parse(text);
    }

    /** Same as {@link #parse(String)}. */
    public static JSONObject parseJSONObject(String text) {
        return parse(text);
    }
}
