/*
 * Logs the result code and message that a pause request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PauseCallback implements InvokeCallback {
    final MusicManager manager;

    PauseCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "pause i: " + i + " s: " + s);
    }
}
