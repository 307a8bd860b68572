/*
 * Replays a page-finished event for the stored URL on the window's explore view, passing true as
 * the last flag. It does nothing when the explore view is null.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.PrefetchInterface;

class PageFinishedRunnable implements Runnable {

    final PrefetchInterface jsInterface;
    final String url;

    PageFinishedRunnable(PrefetchInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        if (jsInterface.window.mExploreView != null) {
            jsInterface.window.doPageFinished(jsInterface.window.mExploreView,
                    this.url, true);
        }
    }
}
