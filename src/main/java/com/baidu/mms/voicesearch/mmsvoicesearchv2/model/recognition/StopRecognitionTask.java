/*
 * Ends the current recognition through the manager's eventManager. With cancelParam true it sets
 * the state to IDLE, sends asr.cancel with getRecogParams(2) and schedules cleanup; with false it
 * sends asr.stop with getRecogParams(1). It first clears manager.stopTask and finally sets
 * resultDiscarded to false, even when eventManager is null and nothing is sent.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.voicesearch.middleware.utils.AppLogger;

class StopRecognitionTask extends BaseTask {
    final VoiceRecognitionManager manager;
    final boolean cancelParam;

    StopRecognitionTask(VoiceRecognitionManager manager, boolean cancelParam) {
        super();
        this.manager = manager;
        this.cancelParam = cancelParam;
    }

    @Override
    public boolean doTask() {
        manager.stopTask = null;
        if (manager.eventManager != null) {
            if (cancelParam) {
                // The state becomes IDLE before the cancel is sent; the stop path leaves the state
                // unchanged in this task.
                manager.setState(VoiceRecognitionManager.RecognitionState.IDLE);
                String params = manager.getRecogParams(2);
                manager.eventManager.send("asr.cancel", params, null, 0, 0);
                AppLogger.i("VoiceRecognitionManager", "发送了 asr.cancel");
                manager.scheduleCleanup();
            } else {
                String params = manager.getRecogParams(1);
                manager.eventManager.send("asr.stop", params, null, 0, 0);
                AppLogger.i("VoiceRecognitionManager", "发送了 asr.stop");
            }
        }
        manager.resultDiscarded = false;
        return true;
    }
}
