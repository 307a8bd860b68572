/*
 * Runs when the final recognition result has not arrived in time. If the manager is still in
 * RECOGNITION, it reports error 12, sets the session id "5s_timeout", pre-renders a cancel, sends
 * asr.cancel and schedules cleanup. In every state it then sets resultDiscarded to true and clears
 * manager.timeoutTask.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.middleware.utils.AppLogger;

class RecognitionTimeoutTask extends BaseTask {
    final VoiceRecognitionManager manager;

    RecognitionTimeoutTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        // 只有在识别中才需要cancel
        if (manager.getState().equals(VoiceRecognitionManager.RecognitionState.RECOGNITION)) {
            // 发送超时错误回调
            manager.reportErrorWithBody(12, null);
            VoiceSearchSession.getInstance().setSessionId("5s_timeout");
            // Passing 2 gives the same parameters StopRecognitionTask uses for asr.cancel, while
            // its asr.stop path passes 1.
            String params = manager.getRecogParams(2);
            manager.preRenderSearch(null, "cancel");
            manager.eventManager.send("asr.cancel", params, null, 0, 0);
            manager.scheduleCleanup();
            AppLogger.d("VoiceRecognitionManager", "最终结果识别超时了");
        }
        manager.resultDiscarded = true;
        manager.timeoutTask = null;
        AppLogger.d("VoiceRecognitionManager", "mTimeoutTask 置空了");
        return true;
    }
}
