/*
 * Debug-only result handler for MusicManager.initMusic, used when the caller passes no callback;
 * it logs the result code and reply.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class MusicInitCallback implements InvokeCallback {
    final MusicManager manager;

    MusicInitCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "initMusic i: " + i + " s: " + s);
    }
}
