/*
 * Records one timed speed point. It builds a SpeedPoint from a string id and timestamp, wraps the
 * point's JSON in a one-element array and loads that into the owner's speed logger.
 */
package com.baidu.browser.framework;

import org.json.JSONArray;

import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;

class SpeedLogRecordTask implements Runnable {
    final WindowStatistic owner;
    final String id;
    final String timeStr;

    SpeedLogRecordTask(WindowStatistic statistic, String i, String t) {
        owner = statistic;
        id = i;
        timeStr = t;
    }

    @Override
    public void run() {
        if (owner.speedLogger != null) {
            // If either string fails to parse, nothing is recorded, and the stack trace is printed
            // only in debug builds.
            try {
                BaseSpeedLogger.SpeedPoint point = new BaseSpeedLogger.SpeedPoint(
                        Integer.parseInt(id), Long.parseLong(timeStr));
                JSONArray jarr = new JSONArray();
                jarr.put(point.toJson());
                owner.speedLogger.loadFromJson(jarr.toString());
            } catch (NumberFormatException e) {
                if (WindowStatistic.DEBUG) e.printStackTrace();
            }
        }
    }
}
