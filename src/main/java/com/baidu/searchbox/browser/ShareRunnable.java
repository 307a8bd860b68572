/*
 * Starts a share that a page requested. When the host is an Activity with a window, it asks
 * ShareUtils for a closed-loop share URL and lets ShareUrlListener finish the share. Otherwise it
 * reports "client error" to the page's error callback. The fields carry the share state to that
 * listener, which reads them once the URL exists.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.ShareInfo;

class ShareRunnable implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final ShareInfo shareInfo;
    final boolean autoCloseLoop;
    final WebappAblityContainer.ShareResultListener resultCallback;
    final boolean showSystemShare;
    final String errorCallback;

    ShareRunnable(final UtilsJavaScriptInterface self,
                  final ShareInfo info, final boolean autoCloseLoop,
                  final WebappAblityContainer.ShareResultListener resultCallback,
                  final boolean showSystemShare, final String errorCallback) {
        this.jsInterface = self;
        this.shareInfo = info;
        this.autoCloseLoop = autoCloseLoop;
        this.resultCallback = resultCallback;
        this.showSystemShare = showSystemShare;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        if (jsInterface.mActivity instanceof Activity && ((Activity) jsInterface.mActivity).getWindow() != null) {
            // The closed-loop URL is built from shareInfo's URL; the listener later stores the
            // result as the share's link URL.
            ShareUtils.createShareCloseLoopUrl(shareInfo.getUrl(), null, false, jsInterface.mBrowserType, new ShareUrlListener(this));
        } else {
            jsInterface.notifyCallback(errorCallback, "client error");
        }
    }
}
