/*
 * Carries a task to the main thread, where the work thread cancels and unqueues it.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

class RemoveTask extends BaseTask {
    final AsyncWorkThread owner;
    final Cancelable task;

    RemoveTask(AsyncWorkThread owner, Cancelable task) {
        super();
        this.owner = owner;
        this.task = task;
    }

    @Override
    public boolean doTask() {
        owner.cancelTaskNow(task);
        return true;
    }

}
