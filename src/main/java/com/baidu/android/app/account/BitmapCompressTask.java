package com.baidu.android.app.account;

import android.graphics.Bitmap;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class BitmapCompressTask extends Task {
    final Bitmap val$bitmap;
    final PortraitUploader owner;

    BitmapCompressTask(PortraitUploader portraitUploader, Task.RunningStatus runningStatus, Bitmap bitmap) {
        super(runningStatus);
        this.owner = portraitUploader;
        this.val$bitmap = bitmap;
    }

    @Override // com.baidu.searchbox.util.task.Task
    public TaskResult onExecute(TaskResult handledTaskResult) {
        // A null bitmap adds no result, so nothing is compressed or recycled.
        if (this.val$bitmap != null) {
            // compressBitmap recycles the bitmap once it is encoded.
            handledTaskResult.addResult(this.owner.compressBitmap(this.val$bitmap));
        }
        return handledTaskResult;
    }
}
