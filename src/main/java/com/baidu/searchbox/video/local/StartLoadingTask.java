/*
 * Task step that calls the activity's refreshScanResult with true and passes the task result on
 * unchanged; StopLoadingTask is the counterpart that passes false.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.util.task.Task;

class StartLoadingTask extends Task {

    final VideoLocalListActivity activity;

    StartLoadingTask(VideoLocalListActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    public TaskResult onExecute(TaskResult result) {
        this.activity.refreshScanResult(true);
        return result;
    }
}
