/*
 * Handles the plugin reply to a download-URL request. On status 0 it parses the result as JSON,
 * reads its url field and hands a non-empty value to the delegate's startDownload with the
 * manager's context. Bad JSON or a non-zero status is only logged, and only in debug builds.
 */
package com.baidu.searchbox.safeurl;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadUrlCallback implements InvokeCallback {
    final SafeUrlManager host;

    DownloadUrlCallback(SafeUrlManager self) {
        host = self;
    }

    @Override
    public void onResult(int statusCode, String result) {
        if (statusCode == 0) {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws when the key is missing, which lands in the catch below, so no
                // download starts.
                String json_url = json.getString("url");
                if (!TextUtils.isEmpty(json_url) && host.delegate != null) {
                    host.delegate.startDownload(host.mContext, json_url);
                }
            } catch (JSONException e) {
                if (SafeUrlManager.DEBUG) {
                    Log.d("SafeUrlManager", "bad json", e);
                }
            }
        } else {
            if (SafeUrlManager.DEBUG) {
                Log.d("SafeUrlManager", "failed to get weishi download url, statusCode: " + statusCode
                        + ", msg: " + result);
            }
        }
    }
}
