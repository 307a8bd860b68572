/*
 * Reacts to the app moving between background and foreground: on returning to the foreground it
 * may ask the server for new commands, and it reports each transition as statistics event 255. The
 * mainActivityCreated flag is set when MainActivity is created and cleared when it pauses. While
 * it is set, the whole foreground branch is skipped, so neither the request nor the "1" report
 * happens. The return to the background is always reported with "0".
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundUpdateTrigger extends ForegroundCallbacks {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * True between MainActivity's creation and its next pause; checked in
     * onBackgroundToForeground.
     */
    private boolean mainActivityCreated = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if (activity != null && (activity instanceof MainActivity)) {
            this.mainActivityCreated = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (activity instanceof MainActivity) {
            this.mainActivityCreated = false;
        }
    }

    @Override
    public void onBackgroundToForeground(Activity activity) {
        super.onBackgroundToForeground(activity);
        if (DEBUG) {
            Log.e("updateInForegroundCallbacks", "onBackgroundToForeground-->mHaveMainActivityCreated = " + this.mainActivityCreated);
        }
        if (!this.mainActivityCreated) {
            // Both stored values are strings; the interval is in seconds and update_down_time is a
            // millisecond timestamp.
            String hotRunInterval = NetConfigStore.getString(activity, "hotrun_time", "300");
            String lastUpdateDownTimeGrabberServerCommand = NetConfigStore.getString(activity, "update_down_time", "300");
            try {
                long interval = Long.parseLong(hotRunInterval);
                long lastUpdateDownTime = Long.parseLong(lastUpdateDownTimeGrabberServerCommand);
                long currentTime = System.currentTimeMillis();
                // Elapsed milliseconds are turned into whole seconds before the interval is
                // subtracted. Example: interval 300 and a timestamp 400,000 ms ago gives 400 - 300
                // = 100 ≥ 0, so the request runs. A missing update_down_time falls back to 300,
                // which as a timestamp is long past, so the check passes.
                if (currentTime > lastUpdateDownTime && (currentTime - lastUpdateDownTime) / 1000 - interval >= 0) {
                    if (DEBUG) {
                        Log.e("updateInForegroundCallbacks", "onBackgroundToForeground-->begin request update");
                    }
                    BaseActivity.grabberServerCommand(true);
                }
            } catch (NumberFormatException e) {
                // A non-numeric stored value skips the request, but the foreground report below
                // still runs.
                e.printStackTrace();
            }
            reportForegroundState("1");
        }
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        super.onForegroundToBackground(activity);
        if (DEBUG) {
            Log.e("updateInForegroundCallbacks", "onForegroundToBackground-->");
        }
        reportForegroundState("0");
    }

    /**
     * Wraps the value in a one-key JSON object {"value": ...} and sends it as UBC event 255.
     */
    private void reportForegroundState(String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
            UbcStatistics.onEvent("255", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
