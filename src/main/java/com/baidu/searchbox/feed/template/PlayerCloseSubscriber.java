/*
 * Receives RxBus events for the video view, casts each one to EmptyMarker and stops playback
 * without an error, which returns the view to Prepare.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.feed.holder.EmptyMarker;

import rx.functions.Action1;

/**
 * The {@link Action1} for video view.
 */

class PlayerCloseSubscriber implements Action1 {

    final FeedTabVideoView videoView;

    PlayerCloseSubscriber(FeedTabVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void call(Object event) {
        onCloseEvent((EmptyMarker) event);
    }

    public void onCloseEvent(EmptyMarker marker) {
        videoView.stopPlayback(false);
    }
}
