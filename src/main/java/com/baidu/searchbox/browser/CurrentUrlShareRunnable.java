/*
 * Shares the page currently shown as a short link. When run, it reads the URL from the interface's
 * web view and asks ShareUtils to shorten it under shareTitle. CurrentUrlCopyCallback then shows
 * the copy-link dialog with the result.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.searchbox.lib.ShareUtils;

class CurrentUrlShareRunnable implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String shareTitle;

    CurrentUrlShareRunnable(final UtilsJavaScriptInterface self, final String shareTitle) {
        this.jsInterface = self;
        this.shareTitle = shareTitle;
    }

    @Override
    public void run() {
        // Acts only while the host is an Activity that still has a window. Without one, or when
        // the page URL is empty, it returns silently, with no callback to the page.
        if (jsInterface.mActivity instanceof Activity && ((Activity) jsInterface.mActivity).getWindow() != null) {
            String url = jsInterface.mBWebView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            //获得短链返回给前端调框
            ShareUtils.createBrowserShortUrl(jsInterface.mBWebView.getContext(), url, null,
                    jsInterface.mBrowserType, shareTitle, new CurrentUrlCopyCallback(this));
        }
    }
}
