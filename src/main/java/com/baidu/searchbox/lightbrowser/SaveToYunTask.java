/*
 * Scheduled task that saves the light browser view's current image URL to cloud storage. It reads
 * the URL when it runs, not when the menu item was clicked.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.util.DeviceUtils;

class SaveToYunTask implements Runnable {
    final SaveToYunCallback callback;

    SaveToYunTask(SaveToYunCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DeviceUtils.saveFileToCloud(callback.menuListener.lightBrowserView.getContext(),
                callback.menuListener.lightBrowserView.mImageUrl, 1);
    }
}
