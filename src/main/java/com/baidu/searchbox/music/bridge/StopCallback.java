/*
 * Logs the result code and message that a stop request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class StopCallback implements InvokeCallback {
    final MusicManager manager;

    StopCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "stop i: " + i + " s: " + s);
    }
}
