/*
 * Shortens a URL given by the page so it can be copied. With a live activity window, it asks
 * ShareUtils for a short URL under shareTitle and lets ShortUrlCopyCallback show the copy-link
 * dialog. Otherwise it sends "client error" to the page's error callback. Unlike
 * CurrentUrlShareRunnable, it takes the URL from the caller rather than from the web view.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;

import com.baidu.searchbox.lib.ShareUtils;

class ShortUrlRunnable implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String url;
    final String shareTitle;
    final String errorCallback;

    ShortUrlRunnable(final UtilsJavaScriptInterface self,
                     final String url, final String title,
                     final String errorCallback) {
        this.jsInterface = self;
        this.url = url;
        this.shareTitle = title;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        if (jsInterface.mActivity instanceof Activity && ((Activity) jsInterface.mActivity).getWindow() != null) {
            //获得短链返回给前端调框
            ShareUtils.createBrowserShortUrl(jsInterface.mBWebView.getContext(), url, null,
                    jsInterface.mBrowserType, shareTitle, new ShortUrlCopyCallback(this));
        } else {
            jsInterface.notifyCallback(errorCallback, "client error");
        }
    }
}
