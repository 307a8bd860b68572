/*
 * Times each foreground session of the app as a statistics flow, held in the single static mFlow,
 * which is null between sessions. The flow begins when the app comes to the foreground. On any
 * Activity resume after it is five minutes old, the current session ids are written into it. It is
 * written once more and ended when the app goes to the background, and init registers these
 * callbacks on the Application.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingFlowTracker {
    /* 大流程 */
    private static Flow mFlow;

    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new TimingActivityCallbacks());
    }

    /**
     * Begins a new flow whose extra info holds a "duration" of "0", replacing mFlow even if an
     * earlier flow is still open.
     */
    private static void startTiming() {
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("duration", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFlow = UbcStatistics.beginFlow("18", extInfo.toString(), 4);
    }

    /**
     * Five minutes is 300000 ms; every resume after that point writes the value again, not just
     * the first.
     */
    public static void checkTimingExpired() {
        if (mFlow != null) {
            long duration = (System.currentTimeMillis() - mFlow.getStartTime());
            if (duration > 5 * 60 * 1000) {
                /* 流程开始超过5分钟时更新一次 */
                mFlow.setValue(getSessionJson());
            }
        }
    }

    public static void stopTiming() {
        if (mFlow != null) {
            /* 确保在application进入后台时，提交一次计时流程信息 */
            mFlow.setValue(getSessionJson());
            mFlow.end();
            mFlow = null;
        }
    }

    /**
     * Returns null when building the JSON throws.
     */
    private static String getSessionJson() {
        String jsonString = null;
        try {
            JSONObject object = new JSONObject();
            object.put("session_id",SessionManager.getInstance().getSessionTimestamp());
            object.put("click_id",SessionManager.getInstance().getSessionToken());
            jsonString = object.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Each override of the foreground and background hooks calls super first, then starts or stops
     * timing.
     */
    static class TimingActivityCallbacks extends ForegroundCallbacks {
        @Override
        public void onForeground(Activity activity) {
            super.onForeground(activity);
            startTiming();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The expiry test runs on each resume, since nothing else here triggers it.
            checkTimingExpired();
        }

        @Override
        public void onBackground(Activity activity) {
            super.onBackground(activity);
            stopTiming();
        }
    }
}
