/*
 * No-op Runnable that BackgroundExecutorTask submits to the TaskScheduler executor.
 */
package com.baidu.searchbox;

class EmptyTask implements Runnable {
    final BackgroundExecutorTask task;

    EmptyTask(BackgroundExecutorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
