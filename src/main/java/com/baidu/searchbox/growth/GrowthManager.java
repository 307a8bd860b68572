/*
 * Holds the current growth strategy, which is a version number plus a list of event rules. It
 * parses that strategy from JSON and keeps it both in memory and in an ImageCreator cache under
 * the key "strategy". saveStrategy accepts new JSON only when it parses and its version is
 * strictly higher than the stored one. getStrategy always re-reads and re-parses the cached text.
 * The public methods are synchronized on the class, so the save, the version check and the load do
 * not interleave.
 */
package com.baidu.searchbox.growth;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.ImageCreator;
import com.baidu.searchbox.config.SearchBoxConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthManager {

    private static final boolean DEBUG = SearchBoxConfig.isDebug();
    /**
     * Last strategy accepted in this process. It stays null after a restart until the next save,
     * and isNewerVersion then falls back to the cache.
     */
    private static GrowthStrategy strategy = null;

    private static ImageCreator cache = new ImageCreator("growth");

    /**
     * 设置growth策略数据 1.检查版本号，只有版本号大于当前版本号时才进行存储 2.对strategy数据进行缓存
     */
    public synchronized static boolean saveStrategy(String str) {
        if (DEBUG) {
            Log.i("GrowthManager", "saveGrowthData data:" + str);
        }
        boolean bool = false;
        GrowthStrategy temp = parseStrategy(str);
        // Example: stored version 5 with incoming 5 is rejected, and incoming 6 is accepted.
        if (temp != null && isNewerVersion(temp.getVersion())) {
            // The in-memory copy is replaced before the cache write. If the write fails in a
            // release build, memory holds the new strategy while false is returned.
            strategy = temp;
            bool = cache.putString("strategy", str);
            // In debug builds a failed cache write throws instead of returning false.
            if (SearchBoxConfig.isDebug() && !bool) {
                throw new IllegalStateException("save growth strategy failed!!!");
            }
        }
        return bool;
    }

    /**
     * 获取growth策略数据
     */
    public synchronized static GrowthStrategy getStrategy() {
        GrowthStrategy tmpStrategy = null;
        // Returns null when nothing has been cached yet. The in-memory field is not consulted
        // here.
        if (!cache.contains("strategy")) {
            return tmpStrategy;
        }

        String data = cache.getString("strategy");
        if (DEBUG) {
            Log.i("GrowthManager", "getGrowthStrategy data:" + data);
        }
        tmpStrategy = parseStrategy(data);
        return tmpStrategy;
    }

    /**
     * 解析GrowthStrategy
     */
    private static GrowthStrategy parseStrategy(String info) {
        GrowthStrategy data = null;
        if (!TextUtils.isEmpty(info)) {
            if (SearchBoxConfig.isDebug()) {
                Log.d("GrowthManager", "parseFromStr data=" + info);
            }
            try {
                // A missing or non-numeric "version" makes Long.parseLong throw. That exception,
                // and a non-object entry in "events", land in the catch-all below, and the whole
                // strategy is then null.
                JSONObject jsonObject = new JSONObject(info);
                GrowthStrategy tempData = new GrowthStrategy();
                // version
                tempData.setVersion(Long.parseLong(jsonObject.optString("version")));

                // events list
                JSONArray jsonArray = jsonObject.getJSONArray("events");
                if (jsonArray == null || jsonArray.length() < 0) {
                    return data;
                }

                List<GrowthEvent> events = new ArrayList<GrowthEvent>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast assumes every array entry is a JSON object.
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    GrowthEvent event = new GrowthEvent();

                    String eventId = json.optString("id");
                    // An entry is dropped, not the whole strategy, when its id is empty, its num
                    // or limit is negative, or its start or end is empty. Missing num or limit
                    // read as 0 and are kept.
                    if (TextUtils.isEmpty(eventId)) {
                        continue;
                    }

                    // event id
                    event.setId(eventId);

                    // event num
                    int num = json.optInt("num");
                    if (num < 0) {
                        continue;
                    }
                    event.setNum(num);

                    // event limit
                    int limit = json.optInt("limit");
                    if (limit < 0) {
                        continue;
                    }
                    event.setLimit(limit);

                    // event start time
                    String start = json.optString("start");
                    // Start and end are stored as raw strings here and are not checked as times.
                    if (TextUtils.isEmpty(start)) {
                        continue;
                    }
                    event.setStartTime(start);

                    // event end time
                    String end = json.optString("end");
                    if (TextUtils.isEmpty(end)) {
                        continue;
                    }
                    event.setEndTime(end);

                    events.add(event);
                }
                tempData.setEvents(events);
                data = tempData;

            } catch (JSONException ex) {
                if (SearchBoxConfig.isDebug()) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                if (SearchBoxConfig.isDebug()) {
                    ex.printStackTrace();
                }
            }
        }
        // Null for empty input or for any parse failure.
        return data;
    }

    /**
     * 是否更高的版本
     */
    private static boolean isNewerVersion(long version) {
        // With no strategy in memory or in the cache, the baseline is 0, so a new strategy needs
        // version of at least 1.
        long curVersion = 0;
        // 从内存中获取本地保存的策略
        if (strategy != null) {
            curVersion = strategy.getVersion();
        }
        //从缓存中获取策略
        else {
            String data = cache.getString("strategy");
            GrowthStrategy temp = parseStrategy(data);
            if (temp != null){
                curVersion = temp.getVersion();
            }
        }
        // Strictly greater, so resending the current version changes nothing.
        return version > curVersion;
    }

}
