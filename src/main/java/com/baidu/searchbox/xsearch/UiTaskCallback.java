/*
 * Consumes a result shaped like WorkTaskCallback's, with a list in the first slot. It copies that
 * list into the activity's siteInfos, hands siteInfos to the adapter and shows the error view only
 * when nothing was loaded.
 */
package com.baidu.searchbox.xsearch;

import android.view.View;

import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

/**
 * Shows the loaded sites, or the empty view when there are none.
 */
class UiTaskCallback extends Task {
    final BaiduServiceActivity activity;

    UiTaskCallback(BaiduServiceActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public TaskResult onExecute(TaskResult taskResult) {
        if (activity.siteInfos == null) {
            // The activity was destroyed while loading.
            return taskResult;
        }
        // Cleared before the refill, so a missing or non-list result leaves the list empty and
        // shows the empty view.
        activity.siteInfos.clear();
        Object[] results = taskResult == null ? null : taskResult.getResults();
        if (results != null && results.length > 0 && results[0] instanceof List) {
            activity.siteInfos.addAll((List<AbstractSiteInfo>) results[0]);
        }
        activity.adapter.setData(activity.siteInfos);
        if (activity.errorView != null) {
            activity.errorView.setVisibility(activity.siteInfos.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return taskResult;
    }
}
