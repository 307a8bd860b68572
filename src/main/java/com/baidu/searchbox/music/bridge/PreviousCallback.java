/*
 * Logs the result code and message that a previous request returns, under the MusicManager log
 * tag.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PreviousCallback implements InvokeCallback {
    final MusicManager manager;

    PreviousCallback(MusicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("MusicManager", "previous i: " + i + " s: " + s);
    }
}
