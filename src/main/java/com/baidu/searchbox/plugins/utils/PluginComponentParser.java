/*
 * Turns a plugin's command-list text into typed component objects. parseComponents parses the text
 * as a JSON array and hands each object entry to parseComponent. parseComponent reads the fields
 * that every component shares, then uses the "type" value to build an intent, method or service
 * component and fill in its type-specific fields. Entries for which parseComponent gives null are
 * left out of the returned list.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.kernels.info.IntentComponent;
import com.baidu.searchbox.plugins.kernels.info.MethodComponent;
import com.baidu.searchbox.plugins.kernels.info.PluginComponent;
import com.baidu.searchbox.plugins.kernels.info.ServiceComponent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a plugin's command list (the "cmdlist" that the server sends with a plugin): a JSON array
 * of components, each {"name", "type", "internal", "persistent", "config"} and, by type, the
 * intent URI of a "command", the "class" and "method" of a "method", or the "service" and
 * "action" of a "service".
 */
public final class PluginComponentParser {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "PluginComponentParser";

    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_METHOD = "method";
    public static final String TYPE_SERVICE = "service";

    private PluginComponentParser() {
    }

    /** The components of the list; null when the text is not a JSON array. Unknown entries are skipped. */
    public static List<PluginComponent> parseComponents(Context context, String cmdList) {
        // Null or empty text also returns null, just like text that is not a JSON array; a
        // well-formed empty array "[]" instead gives an empty list.
        if (TextUtils.isEmpty(cmdList)) {
            return null;
        }
        JSONArray array;
        try {
            array = new JSONArray(cmdList);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "parseComponents " + cmdList, e);
            }
            return null;
        }
        List<PluginComponent> components = new ArrayList<PluginComponent>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for entries that are not objects (a number, a string, a
            // nested array), so those entries are skipped one by one instead of failing the whole
            // list.
            JSONObject item = array.optJSONObject(i);
            PluginComponent component = item != null ? parseComponent(item) : null;
            if (component != null) {
                components.add(component);
            }
        }
        return components;
    }

    private static PluginComponent parseComponent(JSONObject item) {
        // A missing key gives null for name and type, false for the two flags, and null for config
        // when it is absent or not an object.
        String name = item.optString("name", null);
        String type = item.optString("type", null);
        boolean internal = item.optBoolean("internal", false);
        boolean persistent = item.optBoolean("persistent", false);
        JSONObject config = item.optJSONObject("config");
        // The type is matched exactly and case-sensitively, so "Command" or a missing type falls
        // through to the final null and the entry is dropped by parseComponents.
        if (TYPE_COMMAND.equals(type)) {
            IntentComponent component = new IntentComponent(name, internal, type, config, persistent);
            String uri = item.optString("intent", null);
            // A command with no intent, or with a URI that Intent.parseUri rejects in the
            // "intent:" scheme form, is still returned, only without an intent set.
            if (!TextUtils.isEmpty(uri)) {
                try {
                    component.setIntent(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME));
                } catch (URISyntaxException e) {
                    if (DEBUG) {
                        Log.w(TAG, "bad intent " + uri, e);
                    }
                }
            }
            return component;
        } else if (TYPE_METHOD.equals(type)) {
            MethodComponent component = new MethodComponent(name, internal, type, config, persistent);
            // Class and method names are not checked here, so either may be null when the entry
            // leaves them out.
            component.setClassName(item.optString("class", null));
            component.setMethod(item.optString("method", null));
            return component;
        } else if (TYPE_SERVICE.equals(type)) {
            ServiceComponent component = new ServiceComponent(name, internal, type, config, persistent);
            component.setServiceName(item.optString("service", null));
            component.setServiceAction(item.optString("action", null));
            return component;
        }
        return null;
    }
}
