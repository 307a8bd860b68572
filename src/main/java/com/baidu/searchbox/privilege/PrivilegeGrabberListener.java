/*
 * Plugs the privilege tip item into a batched grabber request. It sends the last stored tip
 * version with the outgoing data and builds a PrivilegeResponse only for items of type "priv".
 * When the response parses, it saves the tip text and validity window to PrivilegeTipsStore and
 * then stores the new version. The version is written only after a good parse, so a bad reply
 * leaves the old version in place to be sent again next time.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.GrabberRequest;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心抓包接口实现类
 *
 */
public class PrivilegeGrabberListener implements GrabberRequest.GrabberListener {

    /**
     * ANDing with true leaves the flag equal to AppRuntime.DEBUG.
     */
    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    @Override
    public void addPostData(Context context, JSONObject dataJSONObject) throws JSONException {
        if (DEBUG) {
            Log.d("PrivilegeGrabberListener", "addPostData(Context,JSONObject),json=" + dataJSONObject);
        }

        // 将请求数据放入dataJSONObject
        // 特权版本
        String version = NetConfigStore.getString(context, "key_priv_v", "0");
        // Sends "0" until a version has been stored by handleResponse.
        dataJSONObject.put("priv_v", version);
    }

    @Override
    public boolean handleResponse(Context context, NetData.ResponseItem response) {
        // Any other response item type falls through and returns false.
        if (response instanceof PrivilegeResponse) {
            PrivilegeResponse rp = (PrivilegeResponse) response;
            // If parsing fails, neither the tips nor the version are written, and false is
            // returned. On success, the tips are saved before the version.
            if (rp.parse()) {
                // 保存
                PrivilegeTipsStore.saveTips(context, rp.mText, rp.mStartTime, rp.mEndTime);
                // store version
                NetConfigStore.putString(context, "key_priv_v", rp.mVersion);
                return true;
            }
        }
        return false;
    }

    @Override
    public NetData.ResponseItem createResponse(String type, String version, String json) {
        PrivilegeResponse response = null;
        // Only items of type "priv" get a response object; every other type gets null.
        if (TextUtils.equals(type, "priv")) {
            response = new PrivilegeResponse(version, json);
        }
        return response;
    }

    static class PrivilegeResponse implements NetData.ResponseItem {
        private String mJson;

        private String mVersion;
        private String mText;
        private long mStartTime;
        private long mEndTime;

        public PrivilegeResponse(String version, String json) {
            mVersion = version;
            mJson = json;
        }

        /**
         * Returns false when there is no JSON. Also returns false when "text", "start_time" or
         * "end_time" is missing or the wrong kind, because get* throws. In that case fields read
         * before the failure stay set, but handleResponse ignores them. The times are kept as read
         * and are later compared against the current time in seconds.
         */
        public boolean parse() {
            boolean success = false;
            // {"text":"#3","start_time":1469173108,"end_time":1481011508}
            if (mJson != null) {
                try {
                    JSONObject json = new JSONObject(mJson);
                    mText = json.getString("text");
                    mStartTime = json.getLong("start_time");
                    mEndTime = json.getLong("end_time");
                    success = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return success;
        }
    }
}
