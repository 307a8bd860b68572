/*
 * Basic playback commands plus detaching a PlayerView, implemented by MusicPlayer through
 * PlayerStateBroadcaster.
 */
package com.baidu.searchbox.music.playback;

import com.baidu.searchbox.music.PlayerView;

public interface PlayerControl {
    void next();

    void play();

    void previous();

    void refresh();

    void removeListener(PlayerView playerView);
}
