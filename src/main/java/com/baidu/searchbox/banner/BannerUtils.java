/*
 * Statistics helpers for banners. buildParams builds the event parameter object, including the
 * current login state. The two log methods send an already serialised parameter string to
 * StatisticsHelper and differ only in the fixed event ID they use.
 */
package com.baidu.searchbox.banner;

import android.content.Context;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerUtils {

    public static JSONObject buildParams(String type, String key, String mEventType) {
        Context appContext = SearchBoxApp.getAppContext();
        JSONObject params = new JSONObject();
        try {
            // The argument names don't match the keys: type is stored as "src", key as "type", and
            // mEventType as "key".
            params.put("src", type);
            params.put("type", key);
            params.put("key", mEventType);
            // Login state is stored as the string "1" or "0".
            params.put("is_login", AccountManager2.getInstance(appContext).isLogin() ? "1" : "0");
        } catch (JSONException e) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                e.printStackTrace();
            }
        }
        // If put throws, the partly filled object is still returned rather than null.
        return params;
    }

    public static void logPrimaryEvent(String params) {
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010170", params);
    }

    public static void logSecondaryEvent(String params) {
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010171", params);
    }

}
