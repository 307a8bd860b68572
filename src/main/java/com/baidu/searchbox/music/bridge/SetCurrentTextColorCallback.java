/*
 * Debug-only result handler for MusicManager.setCurrentTextColor, used when the caller passes no
 * callback; it logs the plugin's result code and reply.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SetCurrentTextColorCallback implements InvokeCallback {
    final MusicManager manager;

    SetCurrentTextColorCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "setCurrentTextColor i: " + i + " s: " + s);
    }
}
