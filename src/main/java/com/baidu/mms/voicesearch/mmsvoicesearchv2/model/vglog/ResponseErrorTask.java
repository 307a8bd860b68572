/*
 * Work-thread task run after a failed log upload. It only clears the manager's uploading flag, so
 * the stored rows stay in the database and a later doUpload reads them again.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ResponseErrorTask extends BaseTask {
    final UploadLogResponseListener listener;


    ResponseErrorTask(UploadLogResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean doTask() {
        listener.manager.uploading = false;
        return true;
    }
}
