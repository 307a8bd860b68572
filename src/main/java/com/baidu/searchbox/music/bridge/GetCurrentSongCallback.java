/*
 * Receives the plugin's reply to getCurrentSong, logs it in debug builds, and on result code 0
 * posts a CurrentSongParseTask, so the caller's listener runs on the UI thread.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class GetCurrentSongCallback implements InvokeCallback {
    final MusicManager manager;
    final ValueListener callback;

    GetCurrentSongCallback(MusicManager manager, ValueListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int i, String s) {
        if (MusicManager.DEBUG) {
            Log.d("MusicManager", "getCurrentSong i: " + i + " s: " + s);
        }
        // Any other code drops the reply and the listener is never called.
        if (i == 0) {
            Utility.runOnUiThread(new CurrentSongParseTask(this, s));
        }
    }
}
