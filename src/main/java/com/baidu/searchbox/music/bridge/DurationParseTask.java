/*
 * Runs on the UI thread for GetDurationCallback, parsing the plugin's JSON reply and passing the
 * integer duration to the caller's listener.
 */
package com.baidu.searchbox.music.bridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DurationParseTask implements Runnable {
    final GetDurationCallback parent;
    final String json;

    DurationParseTask(GetDurationCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // optInt returns 0 for a missing or non-numeric key, e.g. {"duration":215000}
                // gives 215000.
                parent.callback.onValue(obj.optInt("duration"));
            } catch (JSONException e) {
                parent.callback.onValue(0);
                e.printStackTrace();
            }
        }
    }
}
