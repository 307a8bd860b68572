/*
 * Task step that loads the cached feed items from the page's data manager and drops expired ones
 * with filterExpired(list, false). It stores the list as the only element of the input's params
 * and returns that same TaskResult.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.ArrayList;

class DbSaveTask extends Task {
    final FeedPageView tab;

    DbSaveTask(FeedPageView tab, Task.RunningStatus runningStatus) {
        super(runningStatus);
        this.tab = tab;
    }

    @Override
    public TaskResult onExecute(TaskResult inputParam) {
        ArrayList<FeedItem> FeedItemModels = tab.dataManager.loadCachedFeeds();
        tab.dataManager.filterExpired(FeedItemModels, false);
        inputParam.setParams(new Object[]{FeedItemModels});
        return inputParam;
    }
}
