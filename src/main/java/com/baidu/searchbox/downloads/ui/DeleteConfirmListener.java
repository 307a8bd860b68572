/*
 * Confirm-button handler for deleting pictures. It passes a DeleteRunnable to TaskScheduler under
 * a task name instead of deleting inside the click callback.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.common.task.TaskScheduler;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PictureCategoryActivity activity;

    DeleteConfirmListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        TaskScheduler.execute(
            new DeleteRunnable(this),
            "Delete selected pics");
    }
}
