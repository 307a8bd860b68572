package com.baidu.browser.explore;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.music.PlaylistPayload;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.music.TrackInfoCallback;

import java.util.ArrayList;

/**
 * Hands the playlist that a page's "audio" scheme sends to the browser frame, which owns the
 * player, as a {@link PlaylistPayload} on the bus.
 */
class MusicPlayCallback implements TrackInfoCallback {

    final BdExploreView view;

    MusicPlayCallback(BdExploreView view) {
        this.view = view;
    }

    @Override
    public void onTrackInfo(String query, int playMode, int currentTrack, ArrayList<SongInfo> tracks,
            String downStatus) {
        RxBus.post(new PlaylistPayload(query, playMode, currentTrack, tracks, downStatus));
    }
}
