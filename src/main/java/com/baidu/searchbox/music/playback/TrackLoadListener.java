/*
 * Receives the fetched current song, stores it as MusicPlayer's current track and rechecks its
 * download state.
 */
package com.baidu.searchbox.music.playback;

import com.baidu.searchbox.music.bridge.ValueListener;
import com.baidu.searchbox.music.model.SongInfo;

class TrackLoadListener implements ValueListener {
    final MusicPlayer player;

    TrackLoadListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onValue(Object track) {
        // The value is cast, so the service must deliver a SongInfo or null; null resets the
        // download state to not started.
        onTrackLoaded((SongInfo) track);
    }

    public void onTrackLoaded(SongInfo track) {
        MusicPlayer.currentTrack = track;
        player.checkDownloadState(track);
    }
}
