/*
 * BdVideoPlayerProxy whose player is built by LivePlayerFactory from the player type fixed at
 * construction.
 */
package com.baidu.searchbox.video.live;

import android.content.Context;

import com.baidu.searchbox.video.pageplay.BdVideoPlayerProxy;

/**
 * 视频直播播放代理：LivePlayerProxy
 */
public class LivePlayerProxy extends BdVideoPlayerProxy {
    private int mPlayerType;

    public LivePlayerProxy(Context context, int playerType) {
        super(context);
        mPlayerType = playerType;
    }

    @Override
    protected void createProxyPlayer() {
        mVideoPlayer = LivePlayerFactory.create(mContext, mPlayerType);
        // A callback set on the proxy before its player exists is passed on to the new player
        // here.
        if (mPlayerCallback != null) {
            mVideoPlayer.setPlayerCallback(mPlayerCallback);
        }
    }
}
