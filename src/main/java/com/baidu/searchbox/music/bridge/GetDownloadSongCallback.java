/*
 * Receives the plugin's reply to getDownloadSong, logs it in debug builds, and posts a
 * DownloadSongParseTask to the UI thread to build the SongInfo.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class GetDownloadSongCallback implements InvokeCallback {
    final MusicManager manager;
    final ValueListener callback;
    /**
     * Kept so the parse task can return a SongInfo with this id when the reply is empty.
     */
    final String songId;

    GetDownloadSongCallback(MusicManager manager, ValueListener callback, String songId) {
        this.manager = manager;
        this.callback = callback;
        this.songId = songId;
    }

    @Override
    public void onResult(int i, String s) {
        if (MusicManager.DEBUG) {
            Log.d("MusicManager", "getDownloadSong i: " + i + " s: " + s);
        }
        // Unlike the other getters, code -1 is forwarded as well as 0; any other code drops the
        // reply.
        if (i == 0 || i == -1) {
            Utility.runOnUiThread(new DownloadSongParseTask(this, s));
        }
    }
}
