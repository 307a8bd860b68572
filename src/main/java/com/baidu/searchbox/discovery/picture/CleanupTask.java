/*
 * Task step that detaches the album loader from its task manager, then has the browse activity
 * refresh its picture count. The incoming result passes through unchanged.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class CleanupTask extends Task {
    final PictureBrowseActivity activity;
    final PictureAlbumLoader loader;
    CleanupTask(PictureBrowseActivity activity2, Task.RunningStatus status, PictureAlbumLoader loader2) {
        super(status);
        this.activity = activity2;
        this.loader = loader2;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        // After this, getTaskManager on this loader returns null.
        this.loader.setTaskManager(null);
        this.activity.refreshPictureCount();
        return result;
    }
}
