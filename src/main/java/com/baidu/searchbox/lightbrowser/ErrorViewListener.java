/*
 * Forwards the error page's refresh and go-back events to the light browser view. Each event is
 * posted as a task to the main handler, so the action runs later on the main thread rather than
 * inside the caller's stack.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.explore.BdErrorView;
import com.baidu.searchbox.SearchBoxApp;

class ErrorViewListener implements BdErrorView.EventListener {
    final LightBrowserView lightBrowserView;

    ErrorViewListener(LightBrowserView lightBrowserView) {
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void onErrorPageRefresh() {
        SearchBoxApp.getMainHandler().post(new RefreshTask(this));
    }

    @Override
    public void onErrorPageGoBack() {
        SearchBoxApp.getMainHandler().post(new GoBackTask(this));
    }
}
