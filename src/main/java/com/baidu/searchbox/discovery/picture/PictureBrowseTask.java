/*
 * Task whose run returns the previous result unchanged; it holds the activity and runs on the
 * thread given by its running status.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class PictureBrowseTask extends Task {

    final PictureBrowseActivity activity;

    PictureBrowseTask(PictureBrowseActivity activity, RunningStatus type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult previous) {
        return previous;
    }
}
