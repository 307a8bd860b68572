/*
 * Worker-thread first step of findAndPlay. It reads the data manager's list and lets
 * findPlayableFeeds place the window around the target, or from the head when the target is null,
 * starting from empty slots. The result goes straight into the dispatcher's fields. A missing
 * current or next feed triggers a fetch, and the input result passes through unchanged to the
 * UI-thread check.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.util.Log;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.ArrayList;

class FindReadableFeedTask extends Task {
    final FeedTtsDispatcher mOwner;
    final FeedItem mTargetFeed;
    final String mChannelId;

    FindReadableFeedTask(FeedTtsDispatcher owner, RunningStatus runningStatus, FeedItem feedItem, String channelId) {
        super(runningStatus);
        mOwner = owner;
        mTargetFeed = feedItem;
        mChannelId = channelId;
    }

    @Override
    public TaskResult onExecute(TaskResult input) {
        if (FeedTtsDispatcher.DEBUG) {
            Log.d("FeedLoad", "Dispatcher:find" + "ReadableFeed=>" + "theFeed:" + FeedTextUtils.describeFeed(mTargetFeed));
            Log.i("FeedLoad", "Dispatcher:Pre=>" + FeedTextUtils.describeFeed(mOwner.mPreFeed));
            Log.i("FeedLoad", "Dispatcher:Current=>" + FeedTextUtils.describeFeed(mOwner.mCurrentFeed));
            Log.i("FeedLoad", "Dispatcher:Next=>" + FeedTextUtils.describeFeed(mOwner.mNextFeed));
        }

        ArrayList<FeedItem> newList = mOwner.mFeedDataManager.getFeedList();
        if (FeedTtsDispatcher.DEBUG) {
            Log.v("FeedLoad", "pre find FeedList size:" + (newList == null ? 0 : newList.size()));
        }
        FeedItem[] feeds = mOwner.findPlayableFeeds(newList, mTargetFeed, false);

        // These slots are written from this worker thread and read afterwards by
        // ReadableStateCheckTask on the UI thread.
        mOwner.mNextFeed = feeds[2];
        mOwner.mCurrentFeed = feeds[1];
        mOwner.mPreFeed = feeds[0];

        if (FeedTtsDispatcher.DEBUG) {
            Log.i("FeedLoad", "Dispatcher:#Pre=>" + FeedTextUtils.describeFeed(mOwner.mPreFeed));
            Log.i("FeedLoad", "Dispatcher:#Current=>" + FeedTextUtils.describeFeed(mOwner.mCurrentFeed));
            Log.i("FeedLoad", "Dispatcher:#Next=>" + FeedTextUtils.describeFeed(mOwner.mNextFeed));
        }

        // Example: when the only readable item becomes current, next stays null and a request goes
        // out. fetchFeedData ignores it while another is pending.
        if (mOwner.mCurrentFeed == null || mOwner.mNextFeed == null) {
            mOwner.fetchFeedData(mChannelId);
        }
        return input;
    }
}
