/*
 * Ends a pull refresh. If the window is still marked as refreshing it hides the spinner and clears
 * the flag; otherwise it does nothing.
 */
package com.baidu.browser.framework;

class StopRefreshRunnable implements Runnable {
    final BdWindow window;

    StopRefreshRunnable(BdWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (window.mIsRefreshing) {
            window.mSearchPullToRefreshHelper.setRefreshing(false);
            window.mIsRefreshing = false;
        }
    }
}
