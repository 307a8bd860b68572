/*
 * Hands the given url to the interface's currPageUrlCallback, but only when that callback is set
 * and the web view passes isTrustedWebView.
 */
package com.baidu.searchbox.browser;

class PageUrlNotifyTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String url;

    PageUrlNotifyTask(UtilsJavaScriptInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        if (jsInterface.currPageUrlCallback != null) {
            if (BrowserUtils.isTrustedWebView(jsInterface.mBWebView)) {
                jsInterface.currPageUrlCallback.onCurrentPageUrl(url);
            }
        }
    }
}
