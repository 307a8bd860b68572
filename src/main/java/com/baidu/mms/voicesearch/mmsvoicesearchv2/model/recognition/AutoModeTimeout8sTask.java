/*
 * Stops input recognition when automatic listening hears no speech, logging "automode_stop_8s";
 * SwitchToAutoListenTask stores it in manager.pendingTask and posts it after the
 * vad_start_wait_time delay, 8000 by default.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * 切换到自动听音之后未说话的超时
 */
class AutoModeTimeout8sTask extends BaseTask {
    final SwitchToAutoListenTask parent;

    AutoModeTimeout8sTask(SwitchToAutoListenTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public boolean doTask() {
        String message = "执行了自动听音8s没说话的逻辑";
        AppLogger.e("VoiceRecognitionManager", message);
        parent.manager.stopInputRecognition(false);
        VgLogManager.getInstance().addLog("0016", "automode_stop_8s", parent.manager.getCallbackParams());
        return true;
    }
}
