/*
 * Carries a task to the main thread, where it is sent to the work thread with zero delay.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

class PostTask extends BaseTask {

    final AsyncWorkThread owner;
    final Cancelable task;

    PostTask(AsyncWorkThread owner, Cancelable task) {
        super();
        this.owner = owner;
        this.task = task;
    }

    @Override
    public boolean doTask() {
        owner.sendTaskDelayed(task, 0L);
        return true;
    }

}
