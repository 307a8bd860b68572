/*
 * Keeps an in-memory map from caption name to caption JSON, backed by the private
 * SharedPreferences file "captions". Time captions are persisted together as one JSON object under
 * "timeCaptions". Every other entry in that file is one caption stored under its own name as a
 * JSON string. The single instance from getInstance loads both kinds at construction.
 * saveTimeCaptions swaps the whole time-caption set, updateCaption changes or deletes one named
 * caption, and getCaptionTexts only reads the map.
 */
package com.baidu.searchbox.caption;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionCache {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile CaptionCache instance = null;

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Concurrent map, because the network handlers write captions while other threads read them.
     * Each value may hold a "text" array and an optional "command" object.
     */
    private ConcurrentHashMap<String, JSONObject> captionMap;

    /**
     * The application context is kept, so the long-lived singleton does not hold on to the
     * caller's own context.
     */
    private Context mContext;

    private CaptionCache(Context context) {
        mContext = context.getApplicationContext();
        captionMap = new ConcurrentHashMap<String, JSONObject>();
        // Named captions load after the time captions, so a persisted named entry overwrites a
        // time caption of the same name.
        loadTimeCaptions();
        loadCaptions();
    }

    /**
     * Unparseable stored JSON leaves the map without time captions; the exception is only printed
     * in debug builds.
     */
    private void loadTimeCaptions() {
        String captionsStr = mContext.getSharedPreferences("captions",
                Context.MODE_PRIVATE)
                .getString("timeCaptions", null);
        if (!TextUtils.isEmpty(captionsStr)) {
            try {
                JSONObject captions = new JSONObject(captionsStr);
                putCaptions(captions);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadCaptions() {
        HashMap<String, String> captions = null;
        SharedPreferences sp = mContext.getSharedPreferences("captions",
                Context.MODE_PRIVATE);
        try {
            // getAll returns every entry of the file, including "timeCaptions", which the loop
            // below skips.
            captions = (HashMap<String, String>) sp.getAll();
        } catch (NullPointerException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        if (captions != null) {
            Set<String> keys = captions.keySet();
            if (keys != null) {
                for (String key : keys) {
                    // The combined time entry was already split into the map by loadTimeCaptions,
                    // so it must not be stored as a caption itself.
                    if (TextUtils.isEmpty(key)
                            || TextUtils.equals(key, "timeCaptions")) {
                        continue;
                    }
                    String jsonStr = captions.get(key);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            captionMap.put(key, new JSONObject(jsonStr));
                        } catch (JSONException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The context is only used by the first call that builds the instance; later calls ignore it.
     */
    public static CaptionCache getInstance(Context context) {
        if (instance == null) {
            synchronized (CaptionCache.class) {
                if (instance == null) {
                    instance = new CaptionCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get caption texts by key.
     * @param key Key of captionItem
     * @return Caption texts
     */
    public List<String> getCaptionTexts(String key) {
        // Stays null when the key is empty or unknown, when "text" is missing or empty, or when
        // the caption's command is unavailable.
        List<String> captionTexts = null;
        if (!TextUtils.isEmpty(key)) {
            JSONObject cap = captionMap.get(key);
            if (cap != null) {
                JSONArray array = cap.optJSONArray("text");
                if (array != null && array.length() > 0) {
                    JSONObject command = cap.optJSONObject("command");
                    // A caption without a "command" object is returned unconditionally. With one,
                    // its JSON string is checked by Utility.isCommandAvaliable.
                    if (command != null&& !Utility.isCommandAvaliable(mContext, command.toString())) {
                        // If the command is not available, return nothing
                        return null;
                    }
                    int len = array.length();
                    captionTexts = new ArrayList<String>(len);
                    for (int i = 0; i < len; i++) {
                        // optString converts each element to text, e.g. a number 3 becomes "3" and
                        // a missing element becomes "".
                        captionTexts.add(array.optString(i));
                    }
                }
            }
        }
        return captionTexts;
    }

    /**
     * Save temporary time captions.
     * @param time Temporary time captions
     */
    public void saveTimeCaptions(JSONObject time) {
        // The previous set must be removed before the new one is stored and committed. Otherwise
        // the old names, read back from preferences here, could no longer be found and would stay
        // in the map.
        clearTimeCaptions();
        putCaptions(time);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("captions", Context.MODE_PRIVATE)
                .edit();
        // A null or empty object deletes the stored entry. For example, saveTimeCaptions(null)
        // clears the old names, adds nothing and removes "timeCaptions", so the next start loads
        // no time captions.
        if (time != null && time.length() > 0) {
            editor.putString("timeCaptions", time.toString());
        } else {
            editor.remove("timeCaptions");
        }
        editor.commit();
    }

    /**
     * A value that is not a JSON object makes getJSONObject throw; only that name is skipped and
     * the rest are still added.
     */
    private void putCaptions(JSONObject captions) {
        if (captions != null) {
            Iterator<String> iterator = captions.keys();
            while (iterator.hasNext()) {
                String captionName = iterator.next();
                if (!TextUtils.isEmpty(captionName)) {
                    try {
                        captionMap.put(captionName, captions.getJSONObject(captionName));
                    } catch (JSONException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes from the map each name listed in the persisted time set, leaving named captions
     * under other keys in place.
     */
    private void clearTimeCaptions() {
        String captionsStr = mContext.getSharedPreferences("captions",
                Context.MODE_PRIVATE)
                .getString("timeCaptions", null);
        if (!TextUtils.isEmpty(captionsStr)) {
            try {
                JSONObject captions = new JSONObject(captionsStr);
                Iterator<String> iterator = captions.keys();
                while (iterator.hasNext()) {
                    String captionName = iterator.next();
                    if (!TextUtils.isEmpty(captionName)) {
                        captionMap.remove(captionName);
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Update caption in cache.
     * @param key Key of the caption
     * @param caption Updated caption
     */
    public void updateCaption(String key, String caption) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = mContext.getSharedPreferences("captions",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // An empty caption deletes the entry from both the map and the preferences file.
            if (TextUtils.isEmpty(caption)) {
                captionMap.remove(key);
                editor.remove(key);
            } else {
                // Invalid JSON changes neither the map nor the file; the commit below then writes
                // an empty edit.
                try {
                    JSONObject json = new JSONObject(caption);
                    captionMap.put(key, json);
                    editor.putString(key, caption);
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            editor.commit();
        }
    }

}
