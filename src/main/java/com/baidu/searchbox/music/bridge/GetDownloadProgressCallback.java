/*
 * Receives the plugin's reply to getDownloadProgress, logs it in debug builds, and on result code
 * 0 posts a DownloadProgressParseTask, so the listener runs on the UI thread.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class GetDownloadProgressCallback implements InvokeCallback {
    final MusicManager manager;
    final ValueListener callback;

    GetDownloadProgressCallback(MusicManager manager, ValueListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int i, String s) {
        if (MusicManager.DEBUG) {
            Log.d("MusicManager", "getDownloadProgress i: " + i + " s: " + s);
        }
        // Any other code drops the reply and the listener is never called.
        if (i == 0) {
            Utility.runOnUiThread(new DownloadProgressParseTask(this, s));
        }
    }
}
