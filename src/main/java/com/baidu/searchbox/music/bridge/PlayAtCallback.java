/*
 * Logs the result code and message that a playAt request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PlayAtCallback implements InvokeCallback {
    final MusicManager manager;

    PlayAtCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "playAt i: " + i + " s: " + s);
    }
}
