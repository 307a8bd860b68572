package com.baidu.searchbox.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parts of the server config and the values they store. Each part of the config request
 * has a handler, registered under the part's name; the handlers keep what the server sends in
 * the app's default preferences through the static getters and setters here.
 */
public class NetConfigStore {

    /**
     * One part of the config request: it adds its stored version to the request, reads its items
     * from the reply and applies them.
     */
    public interface ConfigPartHandler {
        /**
         * Adds what the server needs for this part: plain form pairs, or values in the shared
         * "version" and "data" JSON objects of the request.
         */
        void addPostData(Context context, String part, List<NameValuePair> params,
                HashMap<String, JSONObject> jsons) throws JSONException;

        /** Reads one item of this part's data set; the parser stands on the item's start tag. */
        ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
                throws IOException, XmlPullParserException;

        /** Applies this part's reply; returns whether anything changed. */
        boolean handleResponse(Context context, NetResponse response);
    }

    /** The handlers in registration order, keyed by part name. */
    protected final Map<String, ConfigPartHandler> mListeners = new LinkedHashMap<String, ConfigPartHandler>();

    /** Registers the handler of a part; a later handler for the same part replaces it. */
    public void addListener(String part, ConfigPartHandler handler) {
        if (part != null && handler != null) {
            mListeners.put(part, handler);
        }
    }

    public Map<String, ConfigPartHandler> getListeners() {
        return mListeners;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getConfigValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void setConfigValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getConfig(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** A switch the server sends as "1"/"0" text or as a boolean. */
    public static boolean getBooleanSwitch(Context context, String key, boolean defValue) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equals(value);
        }
        return defValue;
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
