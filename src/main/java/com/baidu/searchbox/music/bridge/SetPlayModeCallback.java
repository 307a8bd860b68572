/*
 * Debug-only result handler for MusicManager.setPlayMode, used when the caller passes no callback;
 * it logs the result code and reply.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SetPlayModeCallback implements InvokeCallback {
    final MusicManager manager;

    SetPlayModeCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "setPlayMode i: " + i + " s: " + s);
    }
}
