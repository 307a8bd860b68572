/*
 * Tells the manager's current callback, through onAutoModeChanged, whether the switch to automatic
 * listening succeeded, carrying the result that SwitchToAutoListenTask computed and posted.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ApplyVadSwitchTask extends BaseTask {
    final SwitchToAutoListenTask parent;
    final boolean enabled;

    ApplyVadSwitchTask(SwitchToAutoListenTask parent, boolean enabled) {
        super();
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override
    public boolean doTask() {
        parent.manager.currentCallback().onAutoModeChanged(enabled);
        return true;
    }
}
