/*
 * Clears manager.stopFinishedTask and then posts whatever manager.stopTask holds through
 * TaskDispatcher.postNow, so the stop step runs as its own queued task.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;

class PostRecognitionTask extends BaseTask {
    final VoiceRecognitionManager manager;

    PostRecognitionTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        manager.stopFinishedTask = null;
        //开启停止录音任务
        TaskDispatcher.getInstance().postNow(manager.stopTask);
        return true;
    }
}
