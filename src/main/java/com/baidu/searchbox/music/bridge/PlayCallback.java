/*
 * Logs the result code and message that a play request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PlayCallback implements InvokeCallback {
    final MusicManager manager;

    PlayCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "play i: " + i + " s: " + s);
    }
}
