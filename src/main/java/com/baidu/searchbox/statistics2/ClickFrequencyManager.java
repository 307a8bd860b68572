/*
 * Keeps an in-memory map from click ids to frequencies. The single instance loads it from a JSON
 * array string in shared preferences when it is built. saveClickKeys replaces the whole map with a
 * new string and stores that string under the same key. Both paths go through parseClickKeys, so a
 * malformed string throws before the map is touched. In the save path that also skips persisting.
 */
package com.baidu.searchbox.statistics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClickFrequencyManager {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private ConcurrentHashMap<String, Integer> clickFreqMap = new ConcurrentHashMap<String, Integer>();
    private ConcurrentHashMap<String, Integer> pendingClickMap = new ConcurrentHashMap<String, Integer>();

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is built
     * lazily and exactly once.
     */
    private static final class SingletonHolder {
        static ClickFrequencyManager INSTANCE = new ClickFrequencyManager();
    }

    private ClickFrequencyManager() {
        SharedPreferences pref = AppRuntime.getAppContext().getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
        ConcurrentHashMap<String, Integer> initClientValues = null;
        String clkKeys = pref.getString("clk_key", null);
        try {
            initClientValues = parseClickKeys(clkKeys);
            // A missing or empty stored string makes parseClickKeys return null, leaving the map
            // empty.
            if (initClientValues == null || (initClientValues.size() == 0)) {
                clickFreqMap.clear();
            } else {
                clickFreqMap.putAll(initClientValues);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ClickFrequencyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveClickKeys(String clkKeys) {
        try {
            ConcurrentHashMap<String, Integer> saveClientValues = parseClickKeys(clkKeys);
            // Clearing after a successful parse drops ids absent from the new list; a null or
            // empty string leaves the map empty.
            clickFreqMap.clear();
            if (saveClientValues != null && saveClientValues.size() > 0) {
                clickFreqMap.putAll(saveClientValues);
            }
            SharedPreferences pref = AppRuntime.getAppContext().getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
            // commit writes synchronously, so the stored string matches the map once this returns.
            pref.edit()
                    .putString("clk_key", clkKeys)
                    .commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ConcurrentHashMap<String, Integer> parseClickKeys(String jsonArrayStr) throws JSONException {
        if (TextUtils.isEmpty(jsonArrayStr)) {
            return null;
        } else {
            JSONArray jonArray = new JSONArray(jsonArrayStr);
            ConcurrentHashMap<String, Integer> clientValues = new ConcurrentHashMap<String, Integer>();
            for (int i = 0, len = jonArray.length(); i != len; ++i) {
                JSONObject valObj = jonArray.getJSONObject(i);
                // getString throws when "id" is absent, which rejects the whole array, not just
                // this entry.
                String id = valObj.getString("id");
                // Frequencies default to 1 and are floored at 1, e.g. {"id":"a","freq":0} or
                // {"id":"a"} both store a→1.
                int freq = valObj.optInt("freq", 1);
                if (freq < 1) {
                    freq = 1;
                }
                if (TextUtils.isEmpty(id)) {
                    throw new JSONException("id not exist");
                }
                // A duplicate id overwrites the earlier entry, so the last occurrence wins.
                clientValues.put(id, freq);
            }
            return clientValues;
        }
    }
}
