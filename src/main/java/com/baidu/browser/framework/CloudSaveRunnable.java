/*
 * Runs on the thread started by CloudSaveListener and saves that listener's url to the cloud disk
 * through DeviceUtils, using the frame view's context.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.util.DeviceUtils;

class CloudSaveRunnable implements Runnable {
    
    final CloudSaveListener callback;
    
    CloudSaveRunnable(CloudSaveListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DeviceUtils.saveToCloudDisk(callback.owner.frameView.mContext, callback.url, 0);
    }
}
