/*
 * UI-thread second step of the portrait upload. It takes the compressed bytes that the previous
 * task added as the first result and submits them, with the stored session, to the account
 * service. The outcome arrives later through SetPortraitResultCallback, which reports to this
 * task's callback.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class PortraitUploadTask extends Task {
    final PortraitUploader owner;
    final PortraitUploader.PortraitUploadCallback callback;
    final String session;

    PortraitUploadTask(PortraitUploader portraitUploader, Task.RunningStatus runningStatus, PortraitUploader.PortraitUploadCallback portraitUploadCallback, String session) {
        super(runningStatus);
        this.owner = portraitUploader;
        this.callback = portraitUploadCallback;
        this.session = session;
    }

    @Override // com.baidu.searchbox.util.task.Task
    public TaskResult onExecute(TaskResult handledTaskResult) {
        byte[] res = (byte[]) handledTaskResult.getResults()[0];
        SapiAccountManager.getInstance().getAccountService().setPortrait(new SetPortraitResultCallback(this), this.session, res, null);
        return handledTaskResult;
    }
}
