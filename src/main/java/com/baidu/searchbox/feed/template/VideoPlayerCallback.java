/*
 * Turns player callbacks into view actions and events. The first onPlayed after a start or end
 * sends one success event, and an error stops playback into Error and sends a fail event. Info
 * code 100 is handled as an end, which re-arms the success event.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.feed.video.VideoPlayer;

/**
 * The simple {@link VideoPlayer.PlayerCallback} for video view.
 */

class VideoPlayerCallback implements VideoPlayer.PlayerCallback {

    final FeedTabVideoView videoView;

    /**
     * Limits the success event to one per play-through; cleared on end and on error.
     */
    boolean playedReported = false;

    VideoPlayerCallback(FeedTabVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void onPlayed() {
        if (!playedReported) {
            playedReported = true;
            videoView.onEvent("success");
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onEnded() {
        playedReported = false;
    }

    @Override
    public void onError(int errorCode) {
        videoView.stopPlayback(true);
        playedReported = false;
        videoView.onEvent("fail");
    }

    @Override
    public void onInfo(int what, Object extra) {
        if (what == 100) {
            onEnded();
        }
    }
}
