/*
 * Statistics logger that forwards events to UbcStatistics and, in debug builds, also writes them
 * to the log. reportBack builds its own map holding backType plus the current session timestamp
 * and token, and sends it as event 206.
 */
package com.baidu.browser.menu;

import android.util.Log;

import com.baidu.browser.statistic.StatisticsLogger;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

public class ToolbarStatisticReporter implements StatisticsLogger {

    public static boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    public static String TAG = "ToolbarMenuStatistic";

    @Override
    public void logEvent(String id, HashMap<String, String> params) {
        // Null params skip the upload but are still logged in debug builds.
        if (params != null) {
            UbcStatistics.onEvent(id, params);
        }

        if (DEBUG) {
            Log.e(TAG, "key：" + id + "; value: " + params);
        }
    }

    @Override
    public void reportBack(String from, String value, String backType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", value);
        params.put("backType", backType);
        // Session fields are read from SessionManager at report time, not cached.
        params.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        params.put("click_id", SessionManager.getInstance().getSessionToken());
        UbcStatistics.onEvent("206", params);
    }
}
