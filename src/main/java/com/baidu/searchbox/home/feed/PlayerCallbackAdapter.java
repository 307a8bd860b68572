/*
 * Adapts the live player's event listener to a VideoPlayer.SourceListener supplied through
 * VideoPlayerWrapper.setSourceListener. Of the many events, only title changes are forwarded, as
 * onSourceChanged; play state, progress, quality, buffering, URL, bitrate and error events are
 * received and ignored. A null callback makes the forwarding a no-op.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.feed.video.VideoPlayer;
import com.baidu.searchbox.video.live.listener.LiveEventListener;

class PlayerCallbackAdapter implements LiveEventListener {

    final VideoPlayerWrapper owner;
    final VideoPlayer.SourceListener callback;

    PlayerCallbackAdapter(VideoPlayerWrapper owner, VideoPlayer.SourceListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onSpeedChanged(int i) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onQualityChanged(int i) {

    }

    @Override
    public void onSeekComplete(int i) {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onProgressChanged(int position, int secondaryProgress) {

    }

    @Override
    public void onDurationChanged(int duration, int what) {

    }


    @Override
    public void onPlayStopped() {

    }


    @Override
    public void onBufferingChanged(int percent, int position) {

    }

    /**
     * The new title string is passed unchanged as the source value.
     */
    @Override
    public void onTitleChanged(String s) {
        if (null != callback) {
            callback.onSourceChanged(s);
        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onBitrateChanged(int i) {

    }


    @Override
    public void onError2(int i, String msg) {

    }

}
