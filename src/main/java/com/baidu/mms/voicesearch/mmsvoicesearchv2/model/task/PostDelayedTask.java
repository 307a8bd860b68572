/*
 * Carries a task and its delay to the main thread, then hands both to the work thread's
 * sendTaskDelayed there.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

class PostDelayedTask extends BaseTask {
    final AsyncWorkThread owner;
    final Cancelable task;
    final long delayMillis;

    PostDelayedTask(AsyncWorkThread owner, Cancelable task, long delayMillis) {
        super();
        this.owner = owner;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public boolean doTask() {
        owner.sendTaskDelayed(task, delayMillis);
        return true;
    }

}
