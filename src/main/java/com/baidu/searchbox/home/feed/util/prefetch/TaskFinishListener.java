/*
 * Per-task callback that LandingTaskQueue binds to each task, so a finished task frees its running
 * slot and starts the next waiting one.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.util.Log;

class TaskFinishListener implements LandingPrefetchTask.PrefetchTaskCallback {
    final LandingTaskQueue taskQueue;
    final LandingPrefetchTask task;

    @Override
    public void onCancelled() {
    }

    TaskFinishListener(LandingTaskQueue landingTaskQueue, LandingPrefetchTask task) {
        this.taskQueue = landingTaskQueue;
        this.task = task;
    }

    @Override
    public synchronized void onFinished() {
        // Removal matches this same task object, since LandingPrefetchTask does not override
        // equals.
        this.taskQueue.taskRunnings.remove(this.task);
        if (LandingTaskQueue.DEBUG) {
            Log.d("LandingTaskQueue", "FINISH TASK:" + this.task.getTaskKey() + " TYPE:" + this.task.getType() + " RUN:" + this.taskQueue.taskRunnings.size() + " WAIT:" + this.taskQueue.taskWaitings.size());
        }
        this.taskQueue.startNextTask();
    }
}
