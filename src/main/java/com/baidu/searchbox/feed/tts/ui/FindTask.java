/*
 * Follow-up task that ends a feed request on the dispatcher and then either starts reading or just
 * reports the new playlist. It clears the requesting flag, and when a current feed exists it reads
 * the first ReadableFlagHolder in the incoming task result, as left by DispatchTask, to choose
 * between the two paths. It returns null, so it passes nothing on.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.util.Log;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.Iterator;

class FindTask extends Task {
    final FeedTtsDispatcher controller;

    FindTask(FeedTtsDispatcher feedTtsDispatcher, RunningStatus runningStatus) {
        super(runningStatus);
        this.controller = feedTtsDispatcher;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        boolean isNetError;
        String tabName;
        boolean logReadRightNow;
        // A dispatcher state of 1 makes the whole task a no-op: the requesting flag stays set and
        // nobody is notified.
        if (this.controller.mState == 1) {
            isNetError = true;
        } else {
            isNetError = false;
        }
        if (!isNetError) {
            this.controller.mIsRequestingData = false;
            if (this.controller.mCurrentFeed != null) {
                boolean readRightNow;
                // A missing result, missing items or no holder among them all count as false, so
                // the listener is notified instead of reading starting.
                if (taskResult == null || taskResult.getItems() == null) {
                    readRightNow = false;
                } else {
                    readRightNow = false;
                    Iterator it = taskResult.getItems().iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof FeedTtsDispatcher.ReadableFlagHolder) {
                            readRightNow = ((FeedTtsDispatcher.ReadableFlagHolder) next).mFlag;
                            break;
                        }
                    }
                }
                if (FeedTtsDispatcher.DEBUG) {
                    String str = "FeedLoad";
                    StringBuilder stringBuilder = new StringBuilder();
                    if (this.controller.mTabInfo == null) {
                        tabName = "N";
                    } else {
                        tabName = this.controller.mTabInfo.getTabName();
                    }
                    StringBuilder append = stringBuilder.append("tab_").append(tabName).append("ReadFindFeedRightNow=");
                    if (readRightNow) {
                        logReadRightNow = true;
                    } else {
                        logReadRightNow = false;
                    }
                    Log.i(str, append.append(logReadRightNow).toString());
                }
                if (readRightNow) {
                    this.controller.checkNetworkAndRead();
                } else if (this.controller.mPlayListener != null) {
                    this.controller.mPlayListener.onPlayFeedsChanged(this.controller.mCurrentFeed, this.controller.mNextFeed, this.controller.mPreFeed);
                }
            }
        }
        return null;
    }
}
