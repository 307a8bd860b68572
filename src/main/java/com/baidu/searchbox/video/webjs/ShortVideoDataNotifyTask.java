/*
 * Forwards a data-change event string to the short video JS callback, but only while a WebView is
 * attached, the WebView or its current URL passes the BrowserUtils trust checks, and a callback is
 * registered.
 */
package com.baidu.searchbox.video.webjs;

import com.baidu.searchbox.browser.BrowserUtils;

/**
 *  Passes event data to the short video callback when the current page is trusted.
 */
class ShortVideoDataNotifyTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    final String eventData;

    ShortVideoDataNotifyTask(CapiVideoJSInterface videoInterface, String eventData) {
        this.videoInterface = videoInterface;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        // If any condition fails, the event is dropped silently; the URL check runs only when the
        // WebView itself is not trusted.
        if (videoInterface.mWebView != null && (BrowserUtils.isTrustedWebView(videoInterface.mWebView) ||
                BrowserUtils.isTrustedUrl(videoInterface.mWebView.getUrl())) && videoInterface.mShortVideoJSCallback != null) {
            videoInterface.mShortVideoJSCallback.notifyDataChange(eventData);
        }
    }
}
