/*
 * Forwards any player update invocation to MusicService.onPlayerUpdate, ignores the passed string
 * and returns null.
 */
package com.baidu.searchbox.music.bridge;

import com.baidu.searchbox.plugin.api.InvokeListener;

class PlayerUpdateListener implements InvokeListener {
    final MusicService player;

    PlayerUpdateListener(MusicService player) {
        this.player = player;
    }

    @Override
    public String onExecute(String s) {
        player.onPlayerUpdate();
        return null;
    }
}
