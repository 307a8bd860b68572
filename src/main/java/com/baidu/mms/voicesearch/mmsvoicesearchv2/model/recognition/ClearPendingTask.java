/*
 * Posted by StartRecognitionTask once doStartInputRecognition has returned, it sets
 * manager.recognitionTask to null so that field no longer holds the start request.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ClearPendingTask extends BaseTask {
    final StartRecognitionTask parentTask;

    ClearPendingTask(StartRecognitionTask parentTask) {
        super();
        this.parentTask = parentTask;
    }

    @Override
    public boolean doTask() {
        //  释放等待标志位
        parentTask.manager.recognitionTask = null;
        return true;
    }
}
