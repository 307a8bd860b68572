/*
 * Stops input recognition when automatic listening runs on without text reaching the screen,
 * logging an error and then a VgLog entry "automode_stop_5s" with the manager's callback
 * parameters.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * 自动听音之后5s不上屏就退出
 */
class AutoModeTimeout5sTask extends BaseTask {
    final VoiceRecognitionManager manager;

    AutoModeTimeout5sTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        String message = "自动听音执行5s未上屏逻辑";
        AppLogger.e("VoiceRecognitionManager", message);
        manager.stopInputRecognition(false);
        // The log entry is written after stopping, so it carries whatever parameters the manager
        // reports at that point.
        VgLogManager.getInstance().addLog("0016", "automode_stop_5s", manager.getCallbackParams());
        return true;
    }
}
