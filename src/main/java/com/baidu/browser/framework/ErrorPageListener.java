/*
 * Forwards the error view's go-back and refresh events to the app's main handler as runnables, so
 * the window's views are changed on a later pass of that handler's queue.
 */
package com.baidu.browser.framework;

import com.baidu.browser.explore.BdErrorView;
import com.baidu.searchbox.SearchBoxApp;

class ErrorPageListener implements BdErrorView.EventListener {
    final BdWindow window;

    ErrorPageListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onErrorPageGoBack() {
        SearchBoxApp.getMainHandler().post(new ErrorGoBackRunnable(this));
    }

    @Override
    public void onErrorPageRefresh() {
        SearchBoxApp.getMainHandler().post(new ErrorRefreshRunnable(this));
    }
}
