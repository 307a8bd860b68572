/*
 * Task step that calls the activity's refreshScanResult with false and passes the task result on
 * unchanged, mirroring StartLoadingTask, which passes true.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.util.task.Task;

class StopLoadingTask extends Task {

    final VideoLocalListActivity activity;

    StopLoadingTask(VideoLocalListActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    public TaskResult onExecute(TaskResult result) {
        this.activity.refreshScanResult(false);
        return result;
    }
}
