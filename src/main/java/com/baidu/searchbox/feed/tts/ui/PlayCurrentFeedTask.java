/*
 * Runs on the UI thread after a feed's sentences finish, and advances to the next feed.
 */
package com.baidu.searchbox.feed.tts.ui;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;

class PlayCurrentFeedTask implements Runnable {

    final FeedTtsDispatcher mOwner;
    final FeedItem mFeed;

    PlayCurrentFeedTask(FeedTtsDispatcher owner, FeedItem feed) {
        mOwner = owner;
        mFeed = feed;
    }

    @Override
    public void run() {
        // Event 9 tells the listener the queue is exhausted: there is no next feed and no request
        // pending.
        if (mOwner.mNextFeed == null && !mOwner.mIsRequestingData && mOwner.mPlayListener != null) {
            mOwner.mPlayListener.onPlayEvent(9, -1);
        }

        // A finished feed that is no longer current, for example after another was picked, does
        // not advance playback.
        if (FeedTextUtils.isSameFeed(mFeed, mOwner.mCurrentFeed)) {
            mOwner.playNextOne();
        }
    }
}
