/*
 * Installs the work thread's handler and replays the buffered tasks. It runs on the main thread.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

class FlushPendingTask extends BaseTask {

    final AsyncWorkThread owner;
    final AsyncWorkThread.WorkHandler handler;

    FlushPendingTask(AsyncWorkThread owner, AsyncWorkThread.WorkHandler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public boolean doTask() {
        // Must come before the flush, or replayed tasks would be buffered again into the list
        // being iterated.
        owner.setHandler(handler);
        owner.flushPendingTasks();
        return true;
    }

}
