/*
 * Maps a PlayerType to a concrete player for a given context. Any type without its own case gets a
 * DefaultPlayer.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;

public class PlayerFactory {
    public static final boolean DEBUG = AppRuntime.DEBUG;
    private Context mContext;

    public PlayerFactory(Context context) {
        this.mContext = context;
    }

    /**
     * playInfo is cast to TypedPlayInfo, so it must be that type or null. For example,
     * PLAYER_TYPE_ONLINE and PLAYER_TYPE_OFFLINE reach the default branch and end up as a
     * DefaultPlayer.
     */
    public BasePlayer createPlayer(IVideoPlayer.PlayerType type, VideoPlayInfo playInfo) {
        BasePlayer player = null;
        switch (type) {
            case PLAYER_TYPE_DEFAULT:
                player = new DefaultPlayer(mContext, (TypedPlayInfo) playInfo);
                break;
            case PLAYER_TYPE_IQIYI:
                player = new IqiyiPlayer(mContext, (TypedPlayInfo) playInfo);
                break;
            default:
                break;
        }
        return player == null ? new DefaultPlayer(mContext, (TypedPlayInfo) playInfo) : player;
    }

}
