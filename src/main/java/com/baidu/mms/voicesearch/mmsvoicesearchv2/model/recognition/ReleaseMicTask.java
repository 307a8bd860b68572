/*
 * When run, it calls manager.initEventManager() and always returns true.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ReleaseMicTask extends BaseTask {
    final VoiceRecognitionManager manager;

    ReleaseMicTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        manager.initEventManager();
        return true;
    }
}
