/*
 * A player callback for a feed video view. It reports one success event per playback and a fail
 * event on error, and tells the view when playback completes.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.feed.video.VideoPlayer;

class FeedVideoPlayListener implements VideoPlayer.PlayerCallback {

    boolean hasCounted = false; // 是否已统计本次播放成功，结束或出错时重置
    final FeedVideoPlayView videoView;

    FeedVideoPlayListener(FeedVideoPlayView videoView) {
        this.videoView = videoView;
        hasCounted = false;
    }

    @Override
    public void onPlayed() {
        if (!hasCounted) {
            hasCounted = true;
            // The Wi-Fi state is captured at the first played callback, just before the success
            // event is sent.
            videoView.mPlayWithWifi = videoView.isWifiNetwork();
            videoView.onEvent("success");
        }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onEnded() {
        videoView.onPlayComplete(false);
        hasCounted = false;
    }

    @Override
    public void onError(int extra) {
        videoView.onPlayComplete(true);
        videoView.onEvent("fail");
        hasCounted = false;
    }

    @Override
    public void onInfo(int what, Object extra) {
        // An info code of 100 is handled the same way as the end of playback.
        if (what == 100) {
            onEnded();
        }
    }
}
