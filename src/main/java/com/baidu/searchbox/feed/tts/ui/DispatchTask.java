/*
 * Background task that searches the dispatcher's pending items for the previous, current and next
 * playable feeds. While a data request is still flagged, it stores those feeds on the dispatcher.
 * It also records whether no feed was current before the search and passes that flag on in the
 * task result, where FindTask looks for it to decide whether to start reading at once.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.util.Log;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.ArrayList;

class DispatchTask extends Task {
    final FeedTtsDispatcher controller;
    final ArrayList pendingItems;

    DispatchTask(FeedTtsDispatcher feedTtsDispatcher, RunningStatus runningStatus, ArrayList arrayList) {
        super(runningStatus);
        this.controller = feedTtsDispatcher;
        this.pendingItems = arrayList;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        String tabName;
        String tabName2;
        // The flag is true only when nothing was current before this search, so the newly found
        // current feed can be read straight away.
        FeedTtsDispatcher.ReadableFlagHolder newInstance = this.controller.new ReadableFlagHolder();
        boolean needRead = this.controller.mCurrentFeed == null;
        newInstance.mFlag = needRead;
        // The returned array holds previous at index 0, current at 1 and next at 2, as the
        // assignments below read it.
        FeedItem[] findPlayableFeeds = this.controller.findPlayableFeeds(this.pendingItems, null, true);
        // The found feeds are kept only while a request is still marked in progress; otherwise the
        // search leaves the dispatcher's feeds unchanged.
        if (this.controller.mIsRequestingData) {
            this.controller.mNextFeed = findPlayableFeeds[2];
            this.controller.mCurrentFeed = findPlayableFeeds[1];
            this.controller.mPreFeed = findPlayableFeeds[0];
        }
        if (FeedTtsDispatcher.DEBUG) {
            StringBuilder append = new StringBuilder().append("tab_");
            if (this.controller.mTabInfo == null) {
                tabName = "N";
            } else {
                tabName = this.controller.mTabInfo.getTabName();
            }
            String stringBuilder = append.append(tabName).append("Dispatcher:FindTask=>isRequestingData=").append(this.controller.mIsRequestingData).toString();
            StringBuilder append2 = new StringBuilder().append("tab_");
            if (this.controller.mTabInfo == null) {
                tabName2 = "N";
            } else {
                tabName2 = this.controller.mTabInfo.getTabName();
            }
            Log.d("FeedLoad", stringBuilder);
            Log.i("FeedLoad", append2.append(tabName2).append("Dispatcher:neadRead=>").append(needRead).append("\n Dispatcher:##Pre=>").append(FeedTextUtils.describe(this.controller.mPreFeed)).append("\n Dispatcher:##Current=>").append(FeedTextUtils.describe(this.controller.mCurrentFeed)).append("\n Dispatcher:##Next=>").append(FeedTextUtils.describe(this.controller.mNextFeed)).toString());
        }
        taskResult.addItem(newInstance);
        return taskResult;
    }
}
