/*
 * Posted to the main handler by SpMigrateTask, only when its callback is non-null, to report
 * completion.
 */
package com.baidu.searchbox.util.sharedprefs;

/**
 * 在主线程回调
 */
class SpMigrateCallbackNotifier implements Runnable {

    final SpMigrateTask task;

    SpMigrateCallbackNotifier(SpMigrateTask _task) {
        task = _task;
    }

    @Override
    public void run() {
        task.callback.onSpTaskFinished();
    }
}
