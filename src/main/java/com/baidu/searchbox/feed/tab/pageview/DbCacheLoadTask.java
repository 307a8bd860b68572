/*
 * Task step that shows cached feed items and then decides whether a network refresh must follow.
 * It reads the first input param as the item list, which is the shape DbSaveTask produces. When
 * that list is absent or empty, the stored last-refresh record is reset. If the data manager then
 * reports that a refresh is needed, the page shows its load hint and refreshes with source "4"
 * when webkit is ready; otherwise it schedules a retry.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.holder.SourceHolder;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.ArrayList;

class DbCacheLoadTask extends Task {
    final FeedPageView tab;

    DbCacheLoadTask(FeedPageView tab, Task.RunningStatus runningStatus) {
        super(runningStatus);
        this.tab = tab;
    }

    @Override
    public TaskResult onExecute(TaskResult inputParam) {
        // The start-up stats mark the start of the feed data first, even if no items arrived.
        FeedRuntime.getFeedContext().getFeedConfig().recordHomeFeedFlowDataStart();
        Object[] result = inputParam.getParams();
        ArrayList<FeedItem> models = null;
        if (result != null && result.length > 0) {
            models = (ArrayList<FeedItem>) result[0];
            // Cached items take the same onLoadMoreResult path that ItemUpdateListener uses for
            // fetched results, here with a null config and action 1.
            tab.onLoadMoreResult(null, models, 1);
            RxBus.post(new SourceHolder());
        }
        boolean notEmpty = (models != null && models.size() > 0);
        // saveLastRefresh(0, -1) runs whenever nothing was loaded, including when the params were
        // null or empty.
        if (!notEmpty) {
            tab.dataManager.saveLastRefresh(0, -1);
        }
        // This check runs whether or not cached items arrived.
        if (tab.dataManager.isRefreshNeeded()) {
            tab.showLoadHint();
            if (FeedRuntime.getFeedContext().isWebkitReady()) {
                if (FeedPageView.DEBUG) {
                    Log.d("MT-PageView", "Webkit is OK after load from DB cache");
                }
                tab.dataManager.refreshFeeds(
                    tab.dataListener, "4");
            } else {
                // webkit not ready yet, retry the refresh later
                tab.retryHandler = tab.new RetryHandler();
                // The retry goes through a freshly created RetryHandler, which replaces whatever
                // tab.retryHandler held before.
                tab.retryHandler.scheduleRetry();
            }
        }
        return null;
    }
}
