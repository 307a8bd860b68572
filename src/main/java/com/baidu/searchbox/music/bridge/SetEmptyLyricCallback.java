package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Logs the plugin's reply to setEmptyLyric; MusicManager uses it in debug builds when the caller
 * gives no callback.
 */
class SetEmptyLyricCallback implements InvokeCallback {
    final MusicManager manager;

    SetEmptyLyricCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "setEmptyLyric i: " + i + " s: " + s);
    }
}
