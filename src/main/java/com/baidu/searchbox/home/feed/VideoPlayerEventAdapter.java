/*
 * Adapts the browser video player's listener to a VideoPlayer.PlayerCallback, relaying play,
 * pause, end, error and info events with their arguments unchanged. Each relay checks the listener
 * for null first, so an adapter built without one just swallows events.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.feed.video.VideoPlayer;
import com.baidu.webkit.sdk.BVideoPlayer;

class VideoPlayerEventAdapter implements BVideoPlayer.VideoPlayerListener {

    final VideoPlayerWrapper owner;
    final VideoPlayer.PlayerCallback listener;

    VideoPlayerEventAdapter(VideoPlayerWrapper owner, VideoPlayer.PlayerCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onPlayed() {
        if (null != listener) {
            listener.onPlayed();
        }
    }

    @Override
    public void onPaused() {
        if (null != listener) {
            listener.onPaused();
        }
    }

    @Override
    public void onEnded() {
        if (null != listener) {
            listener.onEnded();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (null != listener) {
            listener.onError(errorCode);
        }
    }

    @Override
    public void onInfo(int errorCode, Object extra) {
        if (null != listener) {
            listener.onInfo(errorCode, extra);
        }
    }
}
