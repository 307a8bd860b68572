package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;

/**
 * Work-thread task that runs doUpload; doTask always returns true.
 */
class UploadTask extends Task2 {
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
