/*
 * Times the stages of one search through a single UbcStatistics flow at a time. beginFlow cancels
 * any open flow, forgets earlier stage times and opens a new flow. record and the two mark methods
 * store stage times by key. endFlow turns those times into offsets from a base the caller gives,
 * attaches them with the duration, processor count and an option JSON, and ends the flow. Calls
 * must come in that order: without beginFlow, endFlow does nothing.
 */
package com.baidu.searchbox.search;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * search speed stats
 */
public class SearchFlowTracker {


    private static SearchFlowTracker instance;

    /**
     * Reused across flows and cleared at the start of each endFlow.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Maps a stage key to its SystemClock.uptimeMillis value; a second record with the same key
     * overwrites the first.
     */
    private HashMap<String, Long> timestamps = new HashMap<String, Long>();
    private Flow mFlow;
    private SearchFlowTracker() {

    }

    public static SearchFlowTracker getInstance() {
        if (instance == null) {
            synchronized (SearchFlowTracker.class) {
                if (instance == null) {
                    instance = new SearchFlowTracker();
                }
            }
        }
        return instance;
    }

    public void beginFlow() {
        if (AppRuntime.DEBUG) {
            Log.d("SearchFrame", "beginFlow!");
        }
        if (mFlow != null) {
            mFlow.cancel();
            mFlow = null;
        }

        // Cleared so that stage times from an earlier search are not reported with this one.
        timestamps.clear();
        mFlow = UbcStatistics.createFlow("178");
    }

    public void endFlow(long baseTime, long duration, JSONObject stageObject, String from, int type) {
        if(mFlow == null){
            return;
        }
        try {
            params.clear();

            String durationStr = String.valueOf(duration);
            params.put("duration", durationStr);

            int cpu = Runtime.getRuntime().availableProcessors();
            params.put("cpu", String.valueOf(cpu));

            JSONObject optionObj = new JSONObject();
            optionObj.put("type", NetworkUtils.getNetworkType());
            optionObj.put("from", from);
            optionObj.put("value", String.valueOf(type));
            String option = optionObj.toString();
            if (!TextUtils.isEmpty(option)) {
                params.put("option", option);
            }

            Set<Map.Entry<String, Long>> entrys = timestamps.entrySet();
            Iterator<Map.Entry<String, Long>> itr = entrys.iterator();
            while (itr.hasNext()){
                Map.Entry<String, Long> entry = itr.next();
                // baseTime must come from the same uptime clock: a stage recorded at 5120 with a
                // baseTime of 5000 is stored as "120". A key already in stageObject with the same
                // name is replaced.
                stageObject.put(entry.getKey(), String.valueOf(entry.getValue() - baseTime));
            }
            params.put("stage", stageObject.toString());

            mFlow.setParams(params);
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                e.printStackTrace();
            }
        }
        // This runs outside the try, so the flow is ended and released even when building its
        // params throws.
        mFlow.end();
        mFlow = null;
    }

    public void markStartStage(){
        record(String.valueOf(123));
    }

    public void markEndStage(){
        record(String.valueOf(124));
    }

    public void record(String stageType) {
        timestamps.put(stageType, SystemClock.uptimeMillis());
    }

}
