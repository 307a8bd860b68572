/*
 * Loads case-insensitive whitelist and blacklist regexes from a JSON object whose arrays sit under
 * "s1wl" and "s2bl". On class load it wipes the cached JSON when the stored version is older than
 * VERSION_CODE, then initPatterns reads the cache, falling back to a bundled asset and caching
 * that. saveWhiteBlackListData is the entry point for new data: it caches the JSON, records its
 * version in preferences and posts a PatternReloadTask to the UI thread. That task calls
 * initPatterns again to rebuild both lists.
 */
package com.baidu.browser.hijack;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反劫持正则表达式信息类
 *
 */
public final class AntiHijackPatterns {

    private static final String TAG = "AntiHijackerCloudController";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final int VERSION_CODE = 1;

    private static final String PREFS_KEY_PATTERNS_VER = "antihijack_patterns_version";

    /**
     * Used both as the cache file name and as the asset file name below.
     */
    private static final String PREFS_KEY_JSON_FILENAME = "antihijack_patterns.json";

    private static final String PREFS_KEY_JSON_ASSETS_PATH = "preset/antihijack/" + PREFS_KEY_JSON_FILENAME;

    static {
        // A missing preference reads as 0, so a first run sees 1 > 0 and deletes any cache; once
        // the preset is saved under version 1, this check fails on later loads.
        if (VERSION_CODE > PreferenceUtils.getInt(PREFS_KEY_PATTERNS_VER, 0)) {
            // 版本更新时清除旧版本正则表达式信息
            clearOldCache();
        }

        initPatterns();
    }

    private static void clearOldCache() {
        if (DEBUG) {
            Log.d(TAG, "onUpgrade");
        }
        Utility.deleteCache(SearchBoxApp.getAppContext(), PREFS_KEY_JSON_FILENAME);
    }

    private static String readPresetPatterns() {
        InputStream is = null;
        BufferedReader reader = null;
        String jsonPattern = null;


        // 读入预置的正则表达式信息
        try {
            is = SearchBoxApp.getAppContext().getAssets().open(PREFS_KEY_JSON_ASSETS_PATH);
            reader = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read, so the asset's JSON must sit on one line; on
            // IOException null is returned.
            jsonPattern = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonPattern;
    }


    static void initPatterns() {
        if (DEBUG) {
            Log.i(TAG, "invoke initPatterns");
        }

        String jsonString = Utility.readCacheData(SearchBoxApp.getAppContext(), PREFS_KEY_JSON_FILENAME);

        // A missing or empty cache falls back to the asset; saving it here also caches it, records
        // VERSION_CODE and, on success, posts another initPatterns run to the UI thread.
        if (TextUtils.isEmpty(jsonString)) {
            // 未找到缓存，使用预置的正则表达式
            jsonString = readPresetPatterns();
            // 缓存正则数据
            saveWhiteBlackListData(String.valueOf(VERSION_CODE), jsonString);
            // Null means the asset could not be read; the save above already skipped it as empty,
            // and both lists keep whatever they held.
            if (jsonString == null) {
                return;
            }
        }

        try {
            final JSONObject listObject = new JSONObject(jsonString);
            if (listObject != null) {
                // optJSONArray yields null for a missing or non-array key, and compilePatterns
                // turns that into a null list.
                JSONArray whiteListJsonArray = listObject.optJSONArray("s1wl");
                JSONArray blackListJSONArray = listObject.optJSONArray("s2bl");

                // 设置白名单正则表达式
                whitelistPatterns = compilePatterns(whiteListJsonArray);
                // 设置黑名单正则表达式
                blacklistPatterns = compilePatterns(blackListJSONArray);
            }

        } catch (JSONException e) {
            // Malformed JSON leaves both lists unchanged.
            if (DEBUG) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Returns null for a null array, otherwise one compiled pattern per entry; empty entries and
     * entries that fail to compile are skipped, so ["a+", "", "("] yields a single pattern.
     */
    private static ArrayList<Pattern> compilePatterns(final JSONArray patternJsonArray){
        ArrayList<Pattern> patterns = null;

        if (patternJsonArray != null) {
            int patternNum = patternJsonArray.length();
            patterns = new ArrayList<Pattern>();

            for (int i = 0; i < patternNum; i++) {
                String pattern = patternJsonArray.optString(i);
                if (!TextUtils.isEmpty(pattern)) {
                    if (DEBUG) {
                        Log.d(TAG, "pattern = " + pattern);
                    }
                    try {
                        patterns.add(Pattern.compile(pattern, Pattern.CASE_INSENSITIVE));
                    } catch (PatternSyntaxException e) {
                        if (DEBUG) {
                            Log.e(TAG, "" + e.toString());
                        }
                    }
                }
            }
        }

        return patterns;
    }

    /**
     * Reads "0" until some save has succeeded.
     */
    public static String getVersion() {
        return String.valueOf(PreferenceUtils.getInt(PREFS_KEY_PATTERNS_VER, 0));
    }

    /**
     * The version must parse as an int, so "abc" aborts before anything is written. The JSON must
     * hold both arrays, and only when Utility.cache reports success is the version stored and a
     * reload posted; a failed write leaves the old version and patterns in place.
     */
    public static void saveWhiteBlackListData(String version, String jsonString) {
        if (DEBUG) {
            Log.i(TAG, "saveWhiteBlackListData : version:" + version);
            Log.i(TAG, "JSONString : " + jsonString);
        }

        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.e(TAG, "" + e.toString());
            }
            return;
        }

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                if (jsonObj != null) {
                    JSONArray wlJsonArray = jsonObj.optJSONArray("s1wl");
                    JSONArray blJsonArray = jsonObj.optJSONArray("s2bl");

                    if (wlJsonArray != null && blJsonArray != null) {
                        // 缓存正则数据
                        if (Utility.cache(SearchBoxApp.getAppContext(), PREFS_KEY_JSON_FILENAME, jsonString, 0)) {
                            PreferenceUtils.setInt(PREFS_KEY_PATTERNS_VER, versionCode);

                            // 在主线程重新加载正则表达式
                            Utility.runOnUiThread(new PatternReloadTask());
                        }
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
     * Assigned by the static block above; having no initializer here, the later-declared fields
     * are not reset during class initialization.
     */
    private static ArrayList<Pattern> whitelistPatterns;

    private static ArrayList<Pattern> blacklistPatterns;

}
