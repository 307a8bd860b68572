/*
 * Debug-only result handler for MusicManager.addPlayInfoListener, used when the caller passes no
 * callback; it logs the plugin's result code and reply string.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class AddPlayInfoListenerCallback implements InvokeCallback {
    final MusicManager manager;

    AddPlayInfoListenerCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "addPlayInfoListener i: " + i + " s: " + s);
    }
}
