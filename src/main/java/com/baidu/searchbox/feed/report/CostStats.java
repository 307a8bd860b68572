/*
 * Aggregates timing samples per (class name, type) pair in one shared instance and, on release,
 * reports them as a single JSON event. Callers take timestamps with getTime, turn them into a
 * duration with elapsedSince, and pass that to record. record keeps, for each pair, the slowest
 * sample, the feed id that produced it and a call count. release sends the aggregate through the
 * feed context and then empties the map, so later records start a new batch.
 */
package com.baidu.searchbox.feed.report;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.util.ObjectPair;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostStats {
    /**
     * Evaluated once when the class loads: if no feed context exists yet, reporting stays off for
     * the life of the process even though recording still fills the map.
     */
    public static final boolean statsEnabled = FeedRuntime.getFeedContext() != null ? FeedRuntime.getFeedContext().isFeedEnabled() : false;
    /**
     * Keyed by the (className, type) pair, so each pair has exactly one aggregate entry between
     * releases.
     */
    public HashMap<ObjectPair<String, String>, StatsEntry> entries = new HashMap<>(20);

    private static class StatsEntry {
        private long costTime;
        private String className;
        private String type;
        private String feedId;
        private long frequency;

        public StatsEntry(String className, String type, long costTime, String feedId) {
            this.costTime = costTime;
            this.className = className;
            this.type = type;
            this.feedId = feedId;
            this.frequency = 1;
        }
    }

    private static class InstanceHolder {
        private static final CostStats INSTANCE = new CostStats();
    }

    private CostStats() { }

    public static CostStats getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Always returns nanoseconds: below API 17 the millisecond clock is scaled by 1,000,000, so 5
     * ms becomes 5,000,000 ns and both branches can be subtracted from each other.
     */
    public static long getTime() {
        long curTime;
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            curTime = getElapsedRealtimeNanos();
        } else {
            curTime = SystemClock.elapsedRealtime() * 1000 * 1000;
        }

        return curTime;
    }

    @TargetApi(17)
    public static long getElapsedRealtimeNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }

    /**
     * A null start yields -1 instead of throwing; otherwise start 1,000 and end 1,500 give 500.
     */
    public static long elapsedSince(Long startNanos, long endNanos) {
        long elapsed = -1;
        if (startNanos != null) {
            elapsed = endNanos - startNanos;
        }

        return elapsed;
    }

    /**
     * Keeps the maximum rather than a sum: recording 30, then 50, then 20 for the same pair leaves
     * costTime 50, the second call's feedId, and frequency 3.
     */
    public void record(String className, String type, long costTime, String feedId) {
        StatsEntry entry = entries.get(new ObjectPair<String, String>(className, type));
        if (entry != null) {
            if (costTime > entry.costTime) {
                entry.costTime = costTime;
                entry.feedId = feedId;
            }
            entry.frequency ++;
        } else {
            entry = new StatsEntry(className, type, costTime, feedId);
            entries.put(new ObjectPair<String, String>(className, type), entry);
        }
    }

    public void release() {
        // Flushing must come before clearing, or the report would always be empty.
        flush();
        entries.clear();
    }

    private void flush() {
        if (statsEnabled) {
            // Skips the event entirely when nothing was recorded; otherwise emits
            // {"statis":[{type, class, costtime, feedid, frequency}, ...]}.
            if (entries.keySet().iterator().hasNext()){
                String resultString = "";
                try {
                    JSONArray array = new JSONArray();
                    for (Iterator<ObjectPair<String, String>> iterator = entries.keySet().iterator(); iterator.hasNext();) {
                        ObjectPair<String, String> key = iterator.next();
                        StatsEntry value = entries.get(key);
                        JSONObject json = new JSONObject();
                        json.put("type", value.type);
                        json.put("class", value.className);
                        json.put("costtime", value.costTime);
                        json.put("feedid", value.feedId);
                        json.put("frequency", value.frequency);
                        array.put(json);
                    }
                    JSONObject temp = new JSONObject();
                    temp.put("statis", array);
                    resultString = temp.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FeedRuntime.getFeedContext().recordEvent("397", resultString);
            }
        }
    }
}
