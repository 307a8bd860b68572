/*
 * Handles the "mysub" part of a config exchange. createResponse wraps only that type in a response
 * object, and handleResponse parses its start and end times and stores them through the
 * SubscribeObservable singleton. On the request side, addPostData adds a "mysub_v" object listing
 * each subscription's update time and last click time. It does so only for a logged-in account
 * whose stored subscription window has expired.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.GrabberRequest.GrabberListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeNewTipListener implements GrabberListener {
    private static final boolean DEBUG;

    static {
        // ANDing with true leaves the value of AppRuntime.DEBUG unchanged.
        DEBUG = AppRuntime.DEBUG & true;
    }

    @Override // com.baidu.searchbox.net.ConfigPartHandler
    public boolean handleResponse(Context context, ResponseItem responseItem) {
        boolean configSuccess = false;
        if ((responseItem instanceof MySubResponse)) {
            MySubResponse mySubResponse = (MySubResponse)responseItem;
            boolean result = mySubResponse.parseTimeRange();
            if (mySubResponse != null && result) {
                SubscribeObservable.getInstance(context).setTimeRange(mySubResponse.mStartTime, mySubResponse.endTime);
                if (DEBUG) {
                    Log.d("SubscribeNewTipListener", "[update]  mysub response data -> [start :  " + mySubResponse.mStartTime + " , end : " + mySubResponse.endTime + " ]");
                }
                configSuccess = true;
            }
        }
        return configSuccess;
    }

    @Override // com.baidu.searchbox.net.ConfigPartHandler
    public void addPostData(Context context, JSONObject json) throws JSONException {
        if (DEBUG) {
            Log.d("SubscribeNewTipListener", "addPostData(Context , JSONObject ), json = " + json);
        }
        BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());
        // isSubscribeExpired compares the current time in seconds with the stored end time, whose
        // default is 0, so this block also runs when no end time has been stored yet.
        if (accountManager != null && accountManager.isLogin() && SubscribeObservable.getInstance(context).isSubscribeExpired()) {
            JSONArray items = new JSONArray();
            // Click times keyed by subscription id; the update-time store iterated below decides
            // which ids are sent.
            Map<String, ?> all = SharedPrefsCache.getInstance(context, "user_subscribe_click_time_stamp").getAll();
            for (Map.Entry<String, ?> entry : SharedPrefsCache.getInstance(context, "user_subscribe_update_time_stamp").getAll().entrySet()) {
                JSONObject item = new JSONObject();
                item.put("sub_id", entry.getKey());
                item.put("mtime", entry.getValue());
                if (all.containsKey(entry.getKey())) {
                    // Click values are cast to String; a value such as "12345678" is sent as
                    // "12345", while empty values or ones of three characters or fewer are sent as
                    // "0".
                    String clickTime = (String) all.get(entry.getKey());
                    // The click time is stored in milliseconds; the last three digits are cut to send seconds
                    item.put("rtime", (TextUtils.isEmpty(clickTime) || clickTime.length() <= 3) ? "0" : clickTime.substring(0, clickTime.length() - 3));
                } else {
                    item.put("rtime", "0");
                }
                items.put(item);
            }
            JSONObject mySub = new JSONObject();
            mySub.put("items", items);
            // Each item has the form {sub_id, mtime, rtime} and all of them sit under "items"
            // inside "mysub_v".
            json.put("mysub_v", mySub);
        }
        if (DEBUG) {
            Log.d("SubscribeNewTipListener", "after add Subscribe, json = " + json);
        }
    }

    @Override // com.baidu.searchbox.net.ConfigPartHandler
    public ResponseItem createResponse(String type, String version, String json) {
        if (TextUtils.equals(type, "mysub")) {
            return new MySubResponse(version, json);
        }
        return null;
    }

    private class MySubResponse implements ResponseItem {
        private String mVersion;
        private String mContent;
        private long endTime;
        private long mStartTime;

        public MySubResponse( String version,  String content) {
            this.mVersion = version;
            this.mContent = content;
        }

        /**
         * Returns false only when the content is not valid JSON; an absent key is parsed from an
         * empty string and so becomes 0.
         */
        public boolean parseTimeRange() {
            boolean success = true;
            try {
                JSONObject json = new JSONObject(this.mContent);
                this.mStartTime = parseLong(json.has("start_time") ? json.getString("start_time") : "");
                this.endTime = parseLong(json.has("end_time") ? json.getString("end_time") : "");
            } catch (JSONException e) {
                success = false;
                e.printStackTrace();
            }
            return success;
        }

        /**
         * Empty text and text that is not a long both yield 0; the exception is printed only in
         * debug builds.
         */
        private long parseLong(String text) {
            long value = 0;
            try {
                if (!TextUtils.isEmpty(text)) {
                    value = Long.parseLong(text);
                }
            } catch (Exception e) {
                if (SubscribeNewTipListener.DEBUG) {
                    e.printStackTrace();
                }
            }
            return value;
        }
    }
}
