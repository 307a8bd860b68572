/*
 * Turns runtime-permission outcomes into analytics events. A caller fills a PermissionUBCEvent
 * with type, source and allow/deny value. onPermissionUBCEvent then serialises it to JSON and
 * hands it to UbcStatistics under event id "432". permissionToUBCType maps three Android
 * permission names onto the short type strings used in those events.
 */
package com.baidu.android.common.util;

import android.Manifest;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionStatistic {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "LocationStatistic";

    public static final String TYPE_PHONE_STATE = "state"; // 电话和⾝份信息
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_STORAGE = "storage";

    public static final String SOURCE_FIRST_LAUNCH = "first_launch";

    public static final String VALUE_ALLOW = "allow";
    public static final String VALUE_DENY = "deny";

    public static final String FROM_VALUE = "tool";

    /**
     * Null events are ignored. toJsonString returns null only when a put fails; that null throws
     * in debug builds and is dropped otherwise, so no empty string reaches onEvent.
     */
    public static void onPermissionUBCEvent(PermissionUBCEvent event) {
        if (event != null) {
            String eventJson = event.toJsonString();
            if (TextUtils.isEmpty(eventJson)) {
                if (DEBUG) {
                    throw new RuntimeException("event json string is empty.");
                }
                return;
            }
            UbcStatistics.onEvent("432", eventJson);
        }
    }

    /**
     * The permission must be non-null, because switching on a null String throws
     * NullPointerException. Any permission other than the three listed, for example CAMERA, gives
     * null, and toJsonString then leaves out the "type" key.
     */
    public static String permissionToUBCType(String permission) {
        String ret = null;
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                ret = TYPE_LOCATION;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ret = TYPE_PHONE_STATE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ret = TYPE_STORAGE;
                break;
            default:
                break;
        }
        return ret;
    }

    public static class PermissionUBCEvent {
        /**
         * Defaults to "tool", so an event carries from=tool unless a caller overwrites it.
         */
        public String mFrom = FROM_VALUE;
        public String mType;
        public String mSource;
        public String mValue;

        /**
         * Only non-empty fields become keys. An event with mType="location" and mValue="deny"
         * yields the keys from=tool, type=location and value=deny, with no source key. A
         * JSONException makes this return null.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(mFrom)) {
                    jsonObject.put("from", mFrom);
                }
                if (!TextUtils.isEmpty(mType)) {
                    jsonObject.put("type", mType);
                }
                if (!TextUtils.isEmpty(mSource)) {
                    jsonObject.put("source", mSource);
                }
                if (!TextUtils.isEmpty(mValue)) {
                    jsonObject.put("value", mValue);
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return null;
            }
            return jsonObject.toString();
        }
    }
}
