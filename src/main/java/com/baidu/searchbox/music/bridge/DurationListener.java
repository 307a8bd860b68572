/*
 * Stores a positive Integer duration from the player in MusicService and notifies listeners; zero
 * and negative values are dropped.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

class DurationListener implements ValueListener {
    final MusicService player;

    DurationListener(MusicService player) {
        this.player = player;
    }

    @Override
    public void onValue(Object value) {
        applyDuration((Integer) value);
    }

    public void applyDuration(Integer value) {
        if (MusicService.DEBUG) {
            Log.d("MusicPlayer", "getDuration =" + value);
        }

        // Unboxing here means a null value throws NullPointerException.
        int duration = value;
        if (duration > 0) {
            player.duration = duration;

            player.notifyDurationChanged();
        }
    }
}
