/*
 * Debug-only result handler for MusicManager.setRowHeight, used when the caller passes no
 * callback; it logs the plugin's result code and reply.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SetRowHeightCallback implements InvokeCallback {
    final MusicManager manager;

    SetRowHeightCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "setRowHeight i: " + i + " s: " + s);
    }
}
