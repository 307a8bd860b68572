/*
 * Maps a numeric player type to a live player: 0 yields a new LivePlayer and any other value
 * yields null.
 */
package com.baidu.searchbox.video.live;

import android.content.Context;

import com.baidu.searchbox.video.pageplay.ZeusVideoPlayer;

/**
 * 视频直播播放器工厂：LivePlayerFactory
 */
public class LivePlayerFactory {
    public static ZeusVideoPlayer create(Context context, int playerType) {
        LivePlayer vp = null;
        switch (playerType) {
            case 0:
                vp = new LivePlayer(context);
                break;
            default:
                break;
        }
        return vp;
    }
}
