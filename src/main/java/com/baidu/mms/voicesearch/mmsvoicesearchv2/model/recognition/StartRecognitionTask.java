/*
 * Starts recognition by calling doStartInputRecognition with the long-press VAD flag given at
 * construction, then posts a ClearPendingTask that sets manager.recognitionTask to null.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;

class StartRecognitionTask extends BaseTask {
    final VoiceRecognitionManager manager;
    final boolean vadModeLongPress;

    StartRecognitionTask(VoiceRecognitionManager manager, boolean vadModeLongPress) {
        super();
        this.manager = manager;
        this.vadModeLongPress = vadModeLongPress;
    }

    @Override
    public boolean doTask() {
        //开始语音识别
        manager.doStartInputRecognition(vadModeLongPress);
        // The clearing runs as a separate task, posted only after the start call has returned.
        ClearPendingTask clearPendingTask = new ClearPendingTask(this);
        TaskDispatcher.getInstance().postNow(clearPendingTask);
        return true;
    }
}
