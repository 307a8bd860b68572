package com.baidu.searchbox.plugins.helper;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the image search (scanner) plugin: its methods by name, and the image-and-text search that
 * the search box starts with a picture and a word.
 */
public class PluginInvoker {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "ImageSearchPluginInvoker";

    /** The image search plugin's package. */
    public static final String PACKAGE_NAME = "com.baidu.searchbox.godeye";
    /** The plugin method of the image-and-text search. */
    public static final String METHOD_IMAGE_TEXT_SEARCH = "imageTextSearch";

    protected PluginInvoker() {
    }

    /** Calls one method of the image search plugin with its params. */
    public static void invoke(Context context, String methodName, String from, String params,
                              InvokeCallback callback) {
        com.baidu.searchbox.plugin.api.PluginInvoker.invokePlugin(context, PACKAGE_NAME, methodName, from,
                params, callback, null);
    }

    /**
     * Starts (or, with cancel true, stops) the search for a picture and a word. The params are
     * {"image_url", "query", "cancel"} and, when given, "extra".
     */
    public static void invoke(Context context, String from, String imageUrl, String query, boolean cancel,
                              String extra, InvokeCallback callback, InvokeListener[] listeners) {
        JSONObject params = new JSONObject();
        try {
            params.put("image_url", imageUrl);
            params.put("query", query);
            params.put("cancel", cancel);
            if (extra != null) {
                params.put("extra", extra);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "invoke", e);
            }
        }
        com.baidu.searchbox.plugin.api.PluginInvoker.invokePlugin(context, PACKAGE_NAME, METHOD_IMAGE_TEXT_SEARCH,
                from, params.toString(), callback, listeners);
    }
}
