/*
 * Proxy whose player factory creates an RnVideoPlayer, so the inherited proxy logic drives that
 * player.
 */
package com.baidu.searchbox.video.rn;

import android.content.Context;

import com.baidu.searchbox.video.pageplay.BdVideoPlayerProxy;

public class RNVideoPlayerProxy extends BdVideoPlayerProxy {

    public RNVideoPlayerProxy(Context context) {
        super(context);
    }

    @Override
    protected void createProxyPlayer() {
        mVideoPlayer = new RnVideoPlayer(mContext);
        // Passes on a callback set before creation.
        if (null != mPlayerCallback) {
            mVideoPlayer.setPlayerCallback(mPlayerCallback);
        }
    }

}
