/*
 * Measures the wall-clock time from starting a search to loading its result page and reports it
 * through a UbcStatistics flow. onStartSearch opens the flow, stamps the start time and notes
 * whether the search began on the home page. onLoadUrl2 stamps the end time and either ends the
 * flow with the duration or cancels it, then clears the state. The class also caches an A/B value
 * that decides whether the speed option is on.
 */
package com.baidu.searchbox.search;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.main.StateController;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * search speed stats
 */
public final class SearchSpeedTracker {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private Flow mFlow = null;

    private long startTime;
    private long endTime;
    private String pageType;
    /**
     * Cached A/B value; 0 means it has not been read yet.
     */
    private static int abStatus = 0;

    private static volatile SearchSpeedTracker instance;

    private SearchSpeedTracker() {

    }

    public static SearchSpeedTracker getInstance() {
        if (instance == null) {
            synchronized (SearchSpeedTracker.class) {
                if (instance == null) {
                    instance = new SearchSpeedTracker();
                }
            }
        }
        return instance;
    }

    /**
     * reset times
     */
    private void resetTimes() {
        startTime = 0;
        endTime = 0;
    }

    /**
     * 开始搜索的时间点
     */
    public void onStartSearch() {
        if (mFlow != null) {
            // A search started before the previous one loaded is cancelled, not reported.
            mFlow.cancel();
            resetTimes();
        }

        mFlow = UbcStatistics.createFlow("428");
        startTime = System.currentTimeMillis();

        StateController sc = StateController.getInstance();
        if (sc != null && sc.isSearchFromHome()) {
            pageType = "home";
        } else {
            pageType = "other";
        }
    }

    /**
     * 搜索结果加载时间点
     */
    public void onLoadUrl2() {
        // Without an earlier onStartSearch there is no flow, so the call is ignored.
        if (mFlow != null && startTime != 0) {
            endTime = System.currentTimeMillis();
            String duration = computeDuration();
            if (DEBUG) {
                Log.d("SearchSpeed", "onStartSearch -> onLoadUrl() page: " + pageType + " duration: " + duration);
            }
            // An out-of-range duration cancels the flow instead of reporting it.
            if (!TextUtils.isEmpty(duration)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("duration", duration);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("from", "search");
                    obj.put("type", getSpeedABStatus());
                    obj.put("page", pageType);
                } catch (JSONException e) {
                    if (DEBUG) e.printStackTrace();
                }
                String json = obj.toString();
                params.put("option", json);
                mFlow.setParams(params);
                mFlow.end();
            } else {
                mFlow.cancel();
            }
            mFlow = null;
            resetTimes();
        }
    }

    /**
     * @return the duration between onStartSearch and onLoadUrl
     */
    private String computeDuration() {
        String duration = null;

        if (startTime != 0) {
            long dur = endTime - startTime;
            // Only 1 to 2999 ms count: a start of 10000 and an end of 11250 give "1250", while an
            // end of 13500 gives 3500 and so null.
            if (dur > 0 && dur < 3000L) {
                duration = String.valueOf(dur);
            }
        }

        return duration;
    }

    public static boolean isSpeedOptEnabled() {
        // On when the A/B value is 2, or, in debug builds, when the developer toggle is set.
        return getSpeedABStatus() == 2 || (DEBUG && DebugFeaturesLayout.isSearchSpeedEnabled());
    }

    private static int getSpeedABStatus() {
        // Values below 1 are read again on every call; once a value of 1 or more is read, it is
        // kept for the life of the process. A missing key yields the default of 1.
        if (abStatus < 1) {
            abStatus = ABTestManager.getInstance().getInt("search_speed_opt", 1);
        }

        if (DEBUG) Log.d("SearchSpeed", "getSearchSpeedABStatus() : " + abStatus);

        return abStatus;
    }
}
