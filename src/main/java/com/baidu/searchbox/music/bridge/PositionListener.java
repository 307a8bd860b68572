/*
 * Stores a non-negative Integer playback position from the player in MusicService and notifies
 * listeners; negative values are ignored.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

class PositionListener implements ValueListener {
    final MusicService player;

    PositionListener(MusicService player) {
        this.player = player;
    }

    @Override
    public void onValue(Object value) {
        applyPosition((Integer) value);
    }

    public void applyPosition(Integer value) {
        if (MusicService.DEBUG) {
            Log.d("MusicPlayer", "getPosition =" + value);
        }
        // Zero is accepted, so a return to the start of the song is still reported.
        if (value >= 0) {
            player.currentPosition = value;
            player.notifyPositionChanged();
        }
    }
}
