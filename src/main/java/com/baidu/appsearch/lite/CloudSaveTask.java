/*
 * Background job that uploads the download to cloud storage. It reads the context, url and source
 * from the confirmation dialog task through the callback and click-listener chain.
 */
package com.baidu.appsearch.lite;

import com.baidu.searchbox.util.DeviceUtils;

class CloudSaveTask implements Runnable {
    final CloudSaveCallback callback;

    CloudSaveTask(CloudSaveCallback cloudSaveCallback) {
        this.callback = cloudSaveCallback;
    }

    @Override
    public void run() {
        DeviceUtils.saveFileToCloud(this.callback.clickListener.dialogTask.context, this.callback.clickListener.dialogTask.url, this.callback.clickListener.dialogTask.source);
    }
}
