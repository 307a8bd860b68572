/*
 * Starts a share of the current page: it reads the web view's title and URL, asks the activity to
 * build a share URL, and hands that URL to BottomNavShareUrlListener along with the title.
 */
package com.baidu.searchbox.lightbrowser;

class BottomNavShareRunnable implements Runnable {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavShareRunnable(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLightBrowserView != null) {
            LightBrowserWebView wv = activity.mLightBrowserView.getWebView();
            // If the browser view or web view is missing, nothing is shared and no callback is
            // created.
            if (wv != null) {
                String title = wv.getTitle();
                String url = wv.getUrl();
                activity.createShareUrl(url,
                        new BottomNavShareUrlListener(this, title));
            }
        }
    }
}
