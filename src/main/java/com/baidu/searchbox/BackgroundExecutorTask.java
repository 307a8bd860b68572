/*
 * Runs on the thread that SearchBoxApp.startBackgroundTasks creates: it lowers that thread's
 * priority, submits a no-op EmptyTask to the TaskScheduler executor, then prepares and starts the
 * scheduler.
 */
package com.baidu.searchbox;

import android.os.Process;

import com.baidu.searchbox.common.task.TaskScheduler;

class BackgroundExecutorTask implements Runnable {
    final SearchBoxApp app;

    BackgroundExecutorTask(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        TaskScheduler.getExecutor().execute(new EmptyTask(this));
        TaskScheduler.prepare();
        TaskScheduler.start();
    }
}
