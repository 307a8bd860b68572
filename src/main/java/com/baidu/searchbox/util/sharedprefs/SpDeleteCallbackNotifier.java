/*
 * Posted to the main handler by SpDeleteTask, only when its callback is non-null, to report
 * completion.
 */
package com.baidu.searchbox.util.sharedprefs;

/**
 * 在主线程回调
 */
class SpDeleteCallbackNotifier implements Runnable {

    final SpDeleteTask task;

    SpDeleteCallbackNotifier(SpDeleteTask _task) {
        task = _task;
    }

    @Override
    public void run() {
        task.callback.onSpTaskFinished();
    }
}
