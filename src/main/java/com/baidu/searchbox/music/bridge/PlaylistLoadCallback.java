/*
 * Completes player setup after a playlist load returns result code 0. It registers MusicService's
 * player listeners, refreshes its state, and then sends any remembered playlist back at the saved
 * position. Any other result code does nothing.
 */
package com.baidu.searchbox.music.bridge;

import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.ArrayList;

class PlaylistLoadCallback implements InvokeCallback {
    final MusicService player;

    PlaylistLoadCallback(MusicService player) {
        this.player = player;
    }

    @Override
    public void onResult(int i, String s) {
        if (i == 0) {
            player.registerPlayerListeners();
            player.refreshPlayerState();
            // hand the remembered playlist back to the player
            if (player.playList != null && player.playList.size() > 0) {
                // setPlaylist gets a fresh list rather than the player's own playList field.
                ArrayList<SongInfo> list = new ArrayList<>();
                list.addAll(player.playList);
                player.setPlaylist(player.position, list);
            }
        }
    }
}
