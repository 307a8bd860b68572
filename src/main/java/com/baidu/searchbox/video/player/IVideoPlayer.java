/*
 * Every player implements play and saveHistory. PlayerType ordinals are stored as ints, so
 * reordering the constants changes the stored values.
 */
package com.baidu.searchbox.video.player;

public interface IVideoPlayer {
    // 播放
    void play();

    void saveHistory(Object data);

    enum PlayerType {
        PLAYER_TYPE_ONLINE,
        PLAYER_TYPE_OFFLINE,
        PLAYER_TYPE_DEFAULT,
        PLAYER_TYPE_IQIYI,
    }


}
