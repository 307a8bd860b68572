package com.baidu.mms.voicesearch.api;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * First step of doPullSyncData.
 */
class VoiceSearchManager$2 extends Task2 {
    VoiceSearchManager$2(VoiceSearchManager manager) {
        super();
        this.manager = manager;
    }
    /**
     * Reads the host's common params here, then hands request building to the work thread. A null
     * callback fails at this point.
     */
    @Override
    public boolean doTask() {
        String commonJsonStr = this.manager.getVoiceSearchCallback().getCommonParams();
        AppLogger.verbose("VoiceSearchManager", "doPullSyncData commonJsonStr = " + commonJsonStr);
        TaskDispatcher.getInstance().sendOnWorkThread(new VoiceSearchManager$2$1(this, commonJsonStr));
        return true;
    }
    final VoiceSearchManager manager;
}
