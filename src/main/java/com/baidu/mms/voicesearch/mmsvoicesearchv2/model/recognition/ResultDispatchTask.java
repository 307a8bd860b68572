/*
 * Reports the result of microphone setup to the current callback. The parameter map carries
 * "inputStream", a MicrophoneInputStream, and "errorCode", an Integer: a non-null stream triggers
 * onAudioAccepted, otherwise onError gets the stored code. With no map at all, onError gets -3,
 * and in every case manager.initTask is cleared afterwards.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.speech.MicrophoneInputStream;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;

class ResultDispatchTask extends BaseTask {
    final VoiceRecognitionManager.RecognitionInitTask listener;

    /**
     * The raw HashMap is handed to BaseTask and read back in doTask through getParameters.
     */
    ResultDispatchTask(VoiceRecognitionManager.RecognitionInitTask listener, HashMap parameters) {
        super(parameters);
        this.listener = listener;
    }

    @Override
    public boolean doTask() {
        HashMap<String, Object> parameters = getParameters();
        // 没有参数时使用的错误码
        Integer errorCode = -3;
        if (parameters != null) {
            MicrophoneInputStream inputStream
                    = (MicrophoneInputStream) parameters.get("inputStream");
            errorCode = (Integer) parameters.get("errorCode");
            if (inputStream != null) {
                listener.manager.currentCallback().onAudioAccepted();
                AppLogger.i("VoiceRecognitionManager", "话筒有效回调");
            } else {
                listener.manager.currentCallback().onError(errorCode);
                AppLogger.i("VoiceRecognitionManager", "话筒无效回调");
            }
        } else {
            listener.manager.currentCallback().onError(errorCode);
            AppLogger.i("VoiceRecognitionManager", "inputStream为空,话筒无效回调");
        }
        // Cleared only after the callback has been called.
        listener.manager.initTask = null;
        return true;
    }
}
