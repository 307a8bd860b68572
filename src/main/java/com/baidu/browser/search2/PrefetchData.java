/*
 * Value object for a search prefetch request: a query word, an integer type and a free-form
 * parameter. It converts to and from a JSON object with the keys word, type and param. The
 * three-argument constructor maps null or empty strings to "". PrefetchHelper uses toJson both for
 * the javascript call and for statistics maps.
 */
package com.baidu.browser.search2;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchData {
    public String word = "";
    public int mType = 0;
    public String mParam = "";

    public PrefetchData(String query, int type, String param) {
        word = TextUtils.isEmpty(query) ? "" : query;
        mType = type;
        mParam = TextUtils.isEmpty(param) ? "" : param;
    }

    public PrefetchData() {
    }

    /**
     * Types 10 and above count as search: 10 gives true, 9 gives false.
     */
    public boolean isSearchType() {
        return mType >= 10;
    }

    /**
     * Returns null for empty input or text that is not a JSON object. Absent keys become "" for
     * the strings and 0 for the type, through optString and optInt.
     */
    public static PrefetchData fromJson(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                PrefetchData prefetchData = new PrefetchData();
                prefetchData.word = jSONObject.optString("word");
                prefetchData.mType = jSONObject.optInt("type");
                prefetchData.mParam = jSONObject.optString("param");
                return prefetchData;
            } catch (JSONException e) {
                if (PrefetchDebug.DEBUG) {
                    Log.e("SearchPrefetch", "PrefetchData:" + Log.getStackTraceString(e));
                }
            }
        }
        return null;
    }

    /**
     * A null object gives "". If a put fails, the JSON built so far is still returned.
     */
    public static String toJson(PrefetchData prefetchData) {
        if (prefetchData == null) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("word", prefetchData.word);
            jSONObject.put("type", prefetchData.mType);
            jSONObject.put("param", prefetchData.mParam);
        } catch (JSONException e) {
            if (PrefetchDebug.DEBUG) {
                Log.e("SearchPrefetch", "PrefetchData:" + Log.getStackTraceString(e));
            }
        }
        return jSONObject.toString();
    }
}
