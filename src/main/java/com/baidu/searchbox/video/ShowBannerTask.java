/*
 * As a chain step, asks the activity to show its continue-play banner on the thread its running
 * status names, then passes its input on unchanged so the chain goes on.
 */
package com.baidu.searchbox.video;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/**
 * Shows the continue-play banner once LoadPlayHistoryTask has read the history.
 */
class ShowBannerTask extends Task {
    final VideoHomeActivity activity;

    ShowBannerTask(VideoHomeActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        activity.showBannerIfNeeded();
        return result;
    }
}
