/*
 * Logs the result code and message that a next request returns, under the MusicManager log tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class NextCallback implements InvokeCallback {
    final MusicManager manager;

    NextCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "next i: " + i + " s: " + s);
    }
}
