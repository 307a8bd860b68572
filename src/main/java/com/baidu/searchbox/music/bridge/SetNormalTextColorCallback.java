/*
 * Debug-only result handler for MusicManager.setNormalTextColor, used when the caller passes no
 * callback; it logs the result code and reply.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SetNormalTextColorCallback implements InvokeCallback {
    final MusicManager manager;

    SetNormalTextColorCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "setNormalTextColor i: " + i + " s: " + s);
    }
}
