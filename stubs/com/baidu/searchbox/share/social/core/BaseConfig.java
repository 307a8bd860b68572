package com.baidu.searchbox.share.social.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the share SDK's config base: loads a JSON file from the app's assets (the path
 * comes from the subclass), keeps its top-level values for getInt, its "items" object for
 * getString, and hands the whole object to parseConfig. A missing file leaves the config empty.
 */
public abstract class BaseConfig {

    private static final String TAG = "BaseConfig";

    protected Context mContext;
    /** Labels by key, from the config's "items" object. */
    protected Map<String, String> mConfigItems = new HashMap<String, String>();
    /** Top-level values by key. */
    protected Map<String, String> mConfigValues = new HashMap<String, String>();

    protected BaseConfig(Context context) {
        mContext = context;
    }

    /** The asset path of the config file. */
    protected abstract String getConfigPath();

    /** Reads what the subclass keeps from the loaded config. */
    protected abstract void parseConfig(JSONObject config);

    /** Loads the config file; a file that can't be read or parsed leaves the config empty. */
    protected void loadConfig() {
        JSONObject config;
        try {
            InputStream in = mContext.getAssets().open(getConfigPath());
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "no config at " + getConfigPath() + ": " + e);
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (!(value instanceof JSONObject) && !(value instanceof org.json.JSONArray)) {
                mConfigValues.put(key, String.valueOf(value));
            }
        }
        JSONObject items = config.optJSONObject("items");
        if (items != null) {
            Iterator<String> itemKeys = items.keys();
            while (itemKeys.hasNext()) {
                String key = itemKeys.next();
                mConfigItems.put(key, items.optString(key));
            }
        }
        parseConfig(config);
    }

    /** A top-level number of the config, or 0 when it is missing or not a number. */
    public int getInt(String key) {
        String value = mConfigValues.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The label of a key; the key itself when the config has none. */
    public String getString(String key) {
        String value = mConfigItems.get(key);
        if (value == null) {
            value = mConfigValues.get(key);
        }
        return value == null ? key : value;
    }
}
