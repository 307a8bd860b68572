/*
 * Shows a single toast with a message from the page, but only when the web view exists and is
 * either a trusted web view or showing a trusted URL. In every other case the message is dropped
 * silently.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.util.Utility;

class ToastRunnable implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String message;

    ToastRunnable(final UtilsJavaScriptInterface self, final String message) {
        super();
        this.jsInterface = self;
        this.message = message;
    }

    @Override
    public void run() {
        final boolean allowPlugin = jsInterface.mBWebView != null && (BrowserUtils.isTrustedWebView(jsInterface.mBWebView) || BrowserUtils.isTrustedUrl(jsInterface.mBWebView.getUrl()));
        if (allowPlugin) {
            Utility.showSingleToast(jsInterface.mContext, message);
        }
    }
}
