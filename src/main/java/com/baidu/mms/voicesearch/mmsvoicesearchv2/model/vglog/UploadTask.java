/*
 * Work-thread task that runs VgLogManager.doUpload. scheduleUpload posts it, and doUpload itself
 * decides whether anything is sent.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class UploadTask extends BaseTask {
    final VgLogManager manager;

    UploadTask(VgLogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        manager.doUpload();
        return true;
    }
}
