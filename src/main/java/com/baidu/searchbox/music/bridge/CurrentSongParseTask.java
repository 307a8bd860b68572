/*
 * Runs on the UI thread once GetCurrentSongCallback gets result code 0, turning the plugin's JSON
 * reply into a SongInfo for the caller's listener.
 */
package com.baidu.searchbox.music.bridge;

import android.text.TextUtils;

import com.baidu.searchbox.music.model.SongInfo;

class CurrentSongParseTask implements Runnable {
    final GetCurrentSongCallback parent;
    final String json;

    CurrentSongParseTask(GetCurrentSongCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        // A null or empty reply delivers nothing, so the listener is not called.
        if (!TextUtils.isEmpty(json)) {
            parent.callback.onValue(new SongInfo().fromJson(json));
        }
    }
}
