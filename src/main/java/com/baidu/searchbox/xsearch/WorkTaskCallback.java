/*
 * Runs the activity's site loader and stores its return value as the single element of the task
 * result, creating a new result when none was passed in.
 */
package com.baidu.searchbox.xsearch;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/**
 * Reads the subscribed sites and service accounts off the main thread.
 */
class WorkTaskCallback extends Task {
    final BaiduServiceActivity activity;

    WorkTaskCallback(BaiduServiceActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        TaskResult result = taskResult != null ? taskResult : new TaskResult();
        result.setResults(new Object[]{activity.loadSiteInfos()});
        return result;
    }
}
