/*
 * Receives the plugin's reply to getDuration, logs it in debug builds, and on result code 0 posts
 * a DurationParseTask, so the listener runs on the UI thread.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class GetDurationCallback implements InvokeCallback {
    final MusicManager manager;
    final ValueListener callback;

    GetDurationCallback(MusicManager manager, ValueListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int i, String s) {
        if (MusicManager.DEBUG) {
            Log.d("MusicManager", "getDuration i: " + i + " s: " + s);
        }
        // Any other code drops the reply and the listener is never called.
        if (i == 0) {
            Utility.runOnUiThread(new DurationParseTask(this, s));
        }
    }
}
