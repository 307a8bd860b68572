/*
 * Wraps manager.releaseMicrophone() as a task so it can be posted and run as a queued step; it
 * always returns true.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ResetSessionTask extends BaseTask {
    final VoiceRecognitionManager manager;

    ResetSessionTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        manager.releaseMicrophone();
        return true;
    }
}
