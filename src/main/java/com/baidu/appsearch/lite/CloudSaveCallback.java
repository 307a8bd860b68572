/*
 * Receives the answer from the cloud-save prompt and, when it is true, schedules the upload of the
 * download to cloud storage as a background task under a named tag. A false answer does nothing.
 */
package com.baidu.appsearch.lite;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.DeviceUtils;

class CloudSaveCallback implements DeviceUtils.OnResultListener {
    final SaveToCloudClickListener clickListener;

    CloudSaveCallback(SaveToCloudClickListener saveToCloudClickListener) {
        this.clickListener = saveToCloudClickListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            TaskScheduler.execute(new CloudSaveTask(this), "B_SAVE_FILE_TO_BAIDU_YUN");
        }
    }
}
