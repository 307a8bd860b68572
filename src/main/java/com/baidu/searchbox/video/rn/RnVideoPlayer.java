/*
 * Zeus-based player that differs from its parent only by reporting VP_RN as its type and RN as its
 * source.
 */
package com.baidu.searchbox.video.rn;

import android.content.Context;

import com.baidu.searchbox.video.pageplay.ZeusVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayInfo;

public class RnVideoPlayer extends ZeusVideoPlayer {


    public RnVideoPlayer(Context context) {
        // No play info is supplied yet, so null goes to the parent.
        this(context, null);
    }

    public RnVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
    }

    @Override
    public String getPlayerType() {
        return "VP_RN";
    }

    @Override
    protected String getPlayerSource() {
        return "RN";
    }

}
