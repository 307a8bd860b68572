/*
 * ZeusVideoPlayer subclass for live streams that changes only its identifiers, returning VP_LIVE
 * as player type and Live as player source.
 */
package com.baidu.searchbox.video.live;

import android.content.Context;

import com.baidu.searchbox.video.pageplay.ZeusVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayInfo;

/**
 * 视频直播播放器：LivePlayer
 */
public class LivePlayer extends ZeusVideoPlayer {
    public LivePlayer(Context context) {
        // The one-argument form passes a null VideoPlayInfo to the base constructor.
        this(context, null);
    }

    public LivePlayer(Context context, VideoPlayInfo info) {
        super(context, info);
    }

    @Override
    public String getPlayerType() {
        return "VP_LIVE";
    }

    @Override
    protected String getPlayerSource() {
        return "Live";
    }
}
