/*
 * Opens the light picture browser on imageUrl for the interface's activity and reports the outcome
 * to an optional page callback.
 */
package com.baidu.searchbox.browser;

import android.text.TextUtils;

import com.baidu.searchbox.discovery.picture.utils.PictureBrowserInvoker;

class LaunchLightPictureBrowserTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String imageUrl;
    final String callback;

    LaunchLightPictureBrowserTask(UtilsJavaScriptInterface jsInterface, String imageUrl, String callback) {
        this.jsInterface = jsInterface;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean result;
        if (jsInterface.mActivity != null) {
            result = PictureBrowserInvoker.launchLightPictureBrowser(jsInterface.mActivity, imageUrl);
            // The callback gets "0" when launchLightPictureBrowser returned true and "1"
            // otherwise. An empty or null callback name skips the reply, and a null activity skips
            // the launch too.
            if (!TextUtils.isEmpty(callback)) {
                jsInterface.notifyCallback(callback, result ? "0" : "1");
            }
        }
    }
}
