/*
 * Replays a page-started event for the stored URL on the window's explore view, with null as the
 * third argument and true as the flag. It is skipped when the explore view is null.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.PrefetchInterface;

class PageStartedRunnable implements Runnable {

    final PrefetchInterface jsInterface;
    final String url;

    PageStartedRunnable(PrefetchInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        if (jsInterface.window.mExploreView != null) {
            jsInterface.window.doPageStarted(jsInterface.window.mExploreView,
                    this.url, null, true);
        }
    }
}
