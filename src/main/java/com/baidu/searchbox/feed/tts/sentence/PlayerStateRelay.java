/*
 * Turns every player state callback into one SentenceListener.onPlayStateChanged call that carries
 * the controller's current status. Only onStop passes a real stop reason; the others pass -1.
 */
package com.baidu.searchbox.feed.tts.sentence;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tts.FeedTtsController;
import com.baidu.searchbox.feed.tts.player.TtsPlayerListener;

/* package */class PlayerStateRelay implements TtsPlayerListener {

    final SentenceManager sentenceManager;

    PlayerStateRelay(SentenceManager sentenceManager) {
        this.sentenceManager = sentenceManager;
    }

    /**
     * The status is read from FeedTtsController at call time, not taken from the callback itself.
     */
    private void notifyPlayerState(int stopStatus) {
        // Before any setFeedModel, the feed is reported as null.
        FeedItem feed = sentenceManager.sentenceProvider == null ? null : sentenceManager.sentenceProvider.feedItem;
        if (null != sentenceManager.listener) {
            sentenceManager.listener.onPlayStateChanged(FeedTtsController.getInstance().getPlayerStatus(),
                    stopStatus, feed);
        }
    }

    @Override
    public void onStart() {
        notifyPlayerState(-1);
    }

    @Override
    public void onResume() {
        notifyPlayerState(-1);
    }

    @Override
    public void onPause() {
        notifyPlayerState(-1);
    }

    @Override
    public void onStop(int stopStatus) {
        notifyPlayerState(stopStatus);
    }

    @Override
    public void onStopInternal() {
        notifyPlayerState(-1);
    }

    @Override
    public void onInterrupt() {
        notifyPlayerState(-1);
    }
}
