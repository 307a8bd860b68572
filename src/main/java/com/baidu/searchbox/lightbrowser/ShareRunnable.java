/*
 * Starts a share of the current page. It reads the title and url from the activity's web view and
 * asks createShareUrl for a share link, and ShareUrlCallback finishes the share. Nothing happens
 * if the browser view or its web view is null.
 */
package com.baidu.searchbox.lightbrowser;

class ShareRunnable implements Runnable {
    final LightBrowserActivity activity;

    ShareRunnable(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LightBrowserWebView webView = activity.mLightBrowserView == null ? null
                : activity.mLightBrowserView.getWebView();
        if (webView != null) {
            String title = webView.getTitle();
            String url = webView.getUrl();
            activity.createShareUrl(url, new ShareUrlCallback(this, title));
        }
    }
}
