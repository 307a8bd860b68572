/*
 * Work-thread first step of the portrait upload chain. It compresses the given bitmap through its
 * owner and appends the resulting bytes to the shared task result. The next task reads those bytes
 * as its first entry.
 */
package com.baidu.android.app.account;

import android.graphics.Bitmap;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class BitmapCompressTask extends Task {
    final Bitmap bitmap;
    final PortraitUploader owner;

    BitmapCompressTask(PortraitUploader portraitUploader, Task.RunningStatus runningStatus, Bitmap bitmap) {
        super(runningStatus);
        this.owner = portraitUploader;
        this.bitmap = bitmap;
    }

    @Override // com.baidu.searchbox.util.task.Task
    public TaskResult onExecute(TaskResult handledTaskResult) {
        if (this.bitmap != null) {
            handledTaskResult.addResult(this.owner.compressBitmap(this.bitmap));
        }
        return handledTaskResult;
    }
}
