/*
 * Task step that replaces the activity's shared video list with the rows returned by its data
 * manager and passes the incoming task result through unchanged.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.util.task.Task;

class LoadVideoListTask extends Task {

    final VideoLocalListActivity activity;

    LoadVideoListTask(VideoLocalListActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    public TaskResult onExecute(TaskResult result) {
        // Cleared first so that rows from an earlier load are not duplicated.
        this.activity.videoList.clear();
        this.activity.videoList.addAll(this.activity.dataManager.queryVideoList());
        return result;
    }
}
