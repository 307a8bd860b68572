/*
 * Runs on the UI thread for GetDownloadProgressCallback, parsing the plugin's JSON reply and
 * passing the integer progress to the caller's listener.
 */
package com.baidu.searchbox.music.bridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadProgressParseTask implements Runnable {
    final GetDownloadProgressCallback parent;
    final String json;

    DownloadProgressParseTask(GetDownloadProgressCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // optInt returns 0 for a missing or non-numeric key, e.g. {"progress":42} gives 42
                // but {} gives 0.
                parent.callback.onValue(obj.optInt("progress"));
            } catch (JSONException e) {
                parent.callback.onValue(0);
                e.printStackTrace();
            }
        }
    }
}
