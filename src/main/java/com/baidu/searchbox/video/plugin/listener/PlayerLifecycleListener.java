/*
 * Maps lifecycle method names, sent as JSON by the player plugin, onto local hooks. Only onResume
 * and onPause do work: onResume starts a duration flow of type "2" and onPause ends it, so each
 * resume/pause pair brackets one tracked span. Every call returns an empty string. Any parse or
 * hook exception is printed and swallowed.
 */
package com.baidu.searchbox.video.plugin.listener;

import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONObject;

public class PlayerLifecycleListener implements InvokeListener{
    public void onCreate() {
    }
    public void onRestart() {
    }
    public void onResume() {
        // This is the same tracker that StatisticsListener starts with type "2" or "3", so a
        // resume here starts a flow that statistics calls may later end.
        com.baidu.searchbox.video.stats.PlayerDurationTracker.startFlow("2");
    }
    public void onPause() {
        com.baidu.searchbox.video.stats.PlayerDurationTracker.endFlow();
    }
    public void onStop() {
    }
    public void onDestroy() {
    }
    public void onNewIntent() {
    }
    public void onStartPlayActivity() {
    }

    @Override
    public String onExecute(String param) {
        try {
            JSONObject obj = new JSONObject(param);
            String cate = obj.optString("cate");
            String method = obj.optString("method");

            // A missing method becomes "" through optString and falls through every branch.
            if ("onCreate".equals(method)){
                onCreate();
            } else if ("onRestart".equals(method)) {
                onRestart();
            } else if ("onResume".equals(method)) {
                onResume();
            } else if ("onPause".equals(method)) {
                onPause();
            } else if ("onStop".equals(method)) {
                onStop();
            } else if ("onDestroy".equals(method)) {
                onDestroy();
            } else if ("onNewIntent".equals(method)) {
                onNewIntent();
            }else if ("onStartPlayActivity".equals(method)) {
                onStartPlayActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
