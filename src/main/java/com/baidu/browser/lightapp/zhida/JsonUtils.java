/*
 * Helpers that read org.json values without throwing. parseJson always returns an object. The
 * typed getters all go through getValue, which checks the runtime class of the stored value and
 * returns null, or a caller's default, when the key is missing or holds another type. In debug
 * builds each hit or miss is logged.
 */
package com.baidu.browser.lightapp.zhida;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        // Null, empty and malformed input all produce an empty object, so callers cannot tell them
        // apart from an empty document.
        if (TextUtils.isEmpty(json)) {
            if (LightAppConfig.DEBUG) {
                Log.w("XSEARCH", "Incoming JSON string is null/empty!!");
            }
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                if (LightAppConfig.DEBUG) {
                    Log.w("XSEARCH", "JSONObject parsed error!!", e);
                }
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject jsonObj, String name, Class<T> typeCls) {
        T value = null;
        if (jsonObj != null) {
            // opt returns null for a missing key instead of throwing.
            Object obj = jsonObj.opt(name);
            // The type check is exact, with no coercion: the string "1" is not returned for
            // Integer, and the string "true" is not returned for Boolean.
            if (typeCls.isInstance(obj)) {
                if (LightAppConfig.DEBUG) {
                    String text = obj.toString();
                    // Nested objects and arrays longer than 30 characters are cut to 30 plus "..."
                    // in the log; plain strings are logged in full.
                    if ((obj instanceof JSONObject || obj instanceof JSONArray) && text.length() > 30) {
                        text = text.substring(0, 30) + "...";
                    }
                    if (LightAppConfig.DEBUG) {
                        Log.d("XSEARCH", "json: " + name + "=" + text);
                    }
                }
                value = (T)obj;
            } else if (LightAppConfig.DEBUG) {
                if (obj == null) {
                    Log.w("XSEARCH", "Json has no value by name: '" + name + "'!");
                } else {
                    Log.w("XSEARCH", "Value of '" + name
                            + "' is not a instance of '" + typeCls.getSimpleName() + "'!");
                }
            }
        }
        return value;
    }

    public static JSONObject getJsonObject(JSONObject jsonObj, String name) {
        return getValue(jsonObj, name, JSONObject.class);
    }

    public static String getString(JSONObject jsonObj, String name) {
        return getValue(jsonObj, name, String.class);
    }

    public static boolean getBoolean(JSONObject jsonObj, String name, boolean defaultValue) {
        // Only a real JSON boolean counts; a string "true" or a missing key yields defaultValue.
        Boolean value = getValue(jsonObj, name, Boolean.class);
        if (value != null) {
            return value.booleanValue();
        }
        return defaultValue;
    }

    public static String getIntOrString(JSONObject jsonObj, String name) {
        // Integer is tried first, then String: {"appid":123} gives "123" and {"appid":"abc"} gives
        // "abc". A value outside int range or a fraction such as 1.5 is neither type, so it gives
        // null.
        Integer value = getValue(jsonObj, name, Integer.class);
        return (value == null) ? getValue(jsonObj, name, String.class) : value.toString();
    }

}
