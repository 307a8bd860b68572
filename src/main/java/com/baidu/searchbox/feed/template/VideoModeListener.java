/*
 * Copies each source mode reported by the player into the video view's playMode, which
 * onDetachedFromWindow checks to keep full-screen playback alive.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.feed.video.VideoPlayer;

/**
 * The {@link VideoPlayer.SourceListener} for video view.
 */

class VideoModeListener implements VideoPlayer.SourceListener {

    final FeedTabVideoView videoView;

    VideoModeListener(FeedTabVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void onSourceChanged(String mode) {
        videoView.playMode = mode;
    }
}
