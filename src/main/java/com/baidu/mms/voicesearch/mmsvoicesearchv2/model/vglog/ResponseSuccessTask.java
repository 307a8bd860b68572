/*
 * Work-thread task run after a successful log upload. It deletes the uploaded rows by id, then
 * clears the manager's uploading flag so the next doUpload may send again.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ResponseSuccessTask extends BaseTask {
    final UploadLogResponseListener listener;

    ResponseSuccessTask(UploadLogResponseListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean doTask() {
        // listener.logs holds the uploaded row ids, because VgLogManager passes its id list as
        // both constructor arguments.
        listener.manager.deleteLogs(listener.logs);
        listener.manager.uploading = false;
        return true;
    }
}
