/*
 * Builds the SongInfo result for GetDownloadSongCallback on the UI thread: a non-empty reply is
 * parsed from JSON, otherwise a placeholder holding only the requested song id is delivered.
 */
package com.baidu.searchbox.music.bridge;

import android.text.TextUtils;

import com.baidu.searchbox.music.model.SongInfo;

class DownloadSongParseTask implements Runnable {
    final GetDownloadSongCallback parent;
    final String json;

    DownloadSongParseTask(GetDownloadSongCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        // With no listener there is nobody to report to, so parsing is skipped.
        if (parent.callback != null) {
            if (!TextUtils.isEmpty(json)) {
                parent.callback.onValue(new SongInfo().fromJson(json));
            } else {
                // no data from the plugin: report a song carrying only the requested id
                SongInfo info = new SongInfo();
                info.songId = parent.songId;
                parent.callback.onValue(info);
            }
        }
    }
}
