/*
 * Applies a SongInfo value from the player to MusicService. It stores the song as the current song
 * and notifies listeners; if the song carries a positive duration, it also updates and announces
 * that duration.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.music.model.SongInfo;

class CurrentSongListener implements ValueListener {
    final MusicService player;

    CurrentSongListener(MusicService player) {
        this.player = player;
    }

    @Override
    public void onValue(Object value) {
        applyCurrentSong((SongInfo) value);
    }

    public void applyCurrentSong(SongInfo info) {
        if (MusicService.DEBUG) {
            Log.d("MusicPlayer", "getCurrentSong =" + info);
        }

        // A null value is ignored, so the previous song stays current.
        if (info != null) {
            player.currentSong = info;
            player.notifySongChanged();
            // A duration of zero or below leaves the player's last known duration in place.
            if (info.mDuration > 0) {
                player.duration = info.mDuration;
                player.notifyDurationChanged();
            }
        }
    }
}
