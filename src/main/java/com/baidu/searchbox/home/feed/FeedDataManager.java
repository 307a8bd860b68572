package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.home.feed.util.prefetch.LandingTaskQueue;

/**
 * Holds what the home feed keeps for the running main screen: the item positions and the landing
 * prefetches. MainActivity releases it when it is destroyed.
 */
public final class FeedDataManager {

    private static FeedDataManager sInstance;

    private FeedDataManager() {
    }

    public static synchronized FeedDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedDataManager();
        }
        return sInstance;
    }

    /** Forgets the feed positions and drops the landing prefetches that haven't started. */
    public void releaseData() {
        FeedPositionManager.getInstance().clear();
        LandingTaskQueue.getInstance().cancelAll();
    }
}
