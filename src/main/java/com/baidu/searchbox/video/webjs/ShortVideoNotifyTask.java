/*
 * Signals a status change, with no payload, to the short video JS callback when a WebView is
 * attached, trusted by itself or by its URL, and a callback is registered.
 */
package com.baidu.searchbox.video.webjs;

import com.baidu.searchbox.browser.BrowserUtils;

/**
 *  Notifies the short video callback when the current page is trusted.
 */
class ShortVideoNotifyTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    ShortVideoNotifyTask(CapiVideoJSInterface videoInterface) {
        this.videoInterface = videoInterface;
    }

    @Override
    public void run() {
        // If any check fails, the notification is dropped and not retried.
        if (videoInterface.mWebView != null && (BrowserUtils.isTrustedWebView(videoInterface.mWebView) ||
                BrowserUtils.isTrustedUrl(videoInterface.mWebView.getUrl())) && videoInterface.mShortVideoJSCallback != null) {
            videoInterface.mShortVideoJSCallback.notifyStatusChange();
        }
    }
}
