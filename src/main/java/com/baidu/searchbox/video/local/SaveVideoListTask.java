/*
 * Task step that rebuilds the activity's video list from the paths collected by scan callbacks,
 * one VideoItem per path. It writes the list to storage through the data manager only after the
 * last scanner has reported.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.video.local.database.VideoItem;

class SaveVideoListTask extends Task {

    final VideoLocalListActivity activity;

    SaveVideoListTask(VideoLocalListActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    public TaskResult onExecute(TaskResult result) {
        // This is the same class lock ScanResultListener takes, so no paths can be appended while
        // they are being copied.
        synchronized (VideoLocalListActivity.class) {
            if(this.activity.scannedPaths != null) {
                this.activity.videoList.clear();

                for (int i = 0; i < this.activity.scannedPaths.size(); ++i) {
                    VideoItem item = new VideoItem();
                    item.setPath((String) this.activity.scannedPaths.get(i));
                    this.activity.videoList.add(item);
                }

                // Persist only once every scanner has reported
                if (this.activity.scanners.isEmpty()) {
                    // Setting the list to null lets the first result of the next scan start a
                    // fresh list.
                    this.activity.scannedPaths.clear();
                    this.activity.scannedPaths = null;
                    this.activity.dataManager.saveVideoList(this.activity.videoList);
                }
            }

            return result;
        }
    }
}
