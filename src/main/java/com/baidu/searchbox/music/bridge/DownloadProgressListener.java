/*
 * Stores an Integer download progress value from the player in MusicService and notifies
 * listeners, but only for values from 0 to 100 inclusive.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

class DownloadProgressListener implements ValueListener {
    final MusicService player;

    DownloadProgressListener(MusicService player) {
        this.player = player;
    }

    @Override
    public void onValue(Object value) {
        // A value that is not an Integer throws ClassCastException here; a null one throws
        // NullPointerException when it is unboxed for the range check.
        applyDownloadProgress((Integer) value);
    }

    public void applyDownloadProgress(Integer value) {
        if (MusicService.DEBUG) {
            Log.d("MusicPlayer", "getDownliadProgress =" + value);
        }

        if (value >= 0 && value <= 100) {
            player.downloadProgress = value;
            player.notifyDownloadProgressChanged();
        }
    }
}
