/*
 * UI-thread second step of findAndPlay, deciding after the window is computed whether to start
 * reading. In STATE_PAUSED it does nothing. With no current feed and a request in flight, it waits
 * for the data. With mCheckNetwork it goes through the mobile data check; otherwise it only
 * reports the window to the listener.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.util.Log;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class ReadableStateCheckTask extends Task {

    final FeedTtsDispatcher mOwner;
    final boolean mCheckNetwork;

    ReadableStateCheckTask(FeedTtsDispatcher owner, RunningStatus runningStatus, boolean check) {
        super(runningStatus);
        mOwner = owner;
        mCheckNetwork = check;
    }

    @Override
    public TaskResult onExecute(TaskResult input) {
        boolean paused = mOwner.mState == FeedTtsDispatcher.STATE_PAUSED;
        if (paused) {
            return null;
        }
        if (mOwner.mCurrentFeed == null && mOwner.mIsRequestingData) {
            if (FeedTtsDispatcher.DEBUG) {
                Log.i("FeedLoad", "当前列表没有可读内容，等待请求数据返回");
            }
            return null;
        }
        // The network check may show the dialog rather than reading immediately.
        if (mCheckNetwork) {
            mOwner.checkNetworkAndRead();
        } else {
            if (mOwner.mPlayListener != null) {
                mOwner.mPlayListener.onPlayFeedsChanged(mOwner.mCurrentFeed, mOwner.mNextFeed, mOwner.mPreFeed);
            }
        }
        return null;
    }
}
