/*
 * Positive button of the mobile data play dialog; marking the player ready lets later play calls
 * skip the dialog, then doPlay starts playback.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

import com.baidu.searchbox.video.play.VideoPlayerStateHelper;

class PlayConfirmClickListener implements DialogInterface.OnClickListener {
    final BdVideoPlayerProxy proxy;

    PlayConfirmClickListener(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerStateHelper.setPlayerReady(true);
        this.proxy.doPlay();
    }
}
