/*
 * Turns server JSON for subscription class groups into AggregateInfo objects. fromJsonArray walks
 * an array and hands each element to fromJsonObject, which copies four required keys into the
 * public fields. When any key is missing or of the wrong type, fromJsonObject yields null. Such
 * failures are logged in debug builds and dropped, so callers get only complete records.
 */
package com.baidu.searchbox.subscribes;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AggregateInfo {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    public int classShow;
    public String mIconUrl;
    public String mTitle;
    public int mType;
    
    /**
     * Null input returns null. getString and getInt throw JSONException for an absent or
     * unconvertible key, so all four keys are required and a partly filled object is never
     * returned.
     */
    public static AggregateInfo fromJsonObject(JSONObject json) {
        if (json != null) {
            try {
                String title = json.getString("pa_classtitle");
                String iconUrl = json.getString("pa_classavatar");
                int type = json.getInt("pa_classtype");
                int classShow = json.getInt("pa_classshow");
                AggregateInfo aggregateInfo = new AggregateInfo();
                aggregateInfo.mIconUrl = iconUrl;
                aggregateInfo.classShow = classShow;
                aggregateInfo.mTitle = title;
                aggregateInfo.mType = type;
                return aggregateInfo;
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.i("AggregateInfo", "getAggregateInfoByJsonObject e:" + e);
                }
            }
        }
        return null;
    }
    
    /**
     * Returns null only for a null array. An element that is not an object or lacks a key is
     * skipped, so three entries with one missing pa_classshow yield a list of two.
     */
    public static ArrayList<AggregateInfo> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray != null) {
            ArrayList<AggregateInfo> aggregateInfos = new ArrayList<AggregateInfo>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    AggregateInfo aggregateInfo = AggregateInfo.fromJsonObject(jsonArray.getJSONObject(i));
                    if (aggregateInfo != null) {
                        aggregateInfos.add(aggregateInfo);
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.i("AggregateInfo", "getAggregateInfosByJsonArray e:" + e);
                    }
                }
            }
            return aggregateInfos;
        }
        return null;
    }
}
