/*
 * Runs an error page refresh on the window's explore view, and does nothing when that view is
 * null.
 */
package com.baidu.browser.framework;

class ErrorRefreshRunnable implements Runnable {

    final ErrorPageListener listener;

    ErrorRefreshRunnable(ErrorPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.window.mExploreView != null) {
            listener.window.mExploreView.onErrorPageRefresh();
        }
    }
}
