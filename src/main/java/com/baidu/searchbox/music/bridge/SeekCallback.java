/*
 * Logs the result code and message that a seek request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SeekCallback implements InvokeCallback {
    final MusicManager manager;

    SeekCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "seek i: " + i + " s: " + s);
    }
}
