/*
 * Navigates the web view back one page when it has history; otherwise it finishes the activity
 * that hosts it.
 */
package com.baidu.searchbox.lightbrowser;

import android.app.Activity;

class GoBackOrFinishTask implements Runnable {
    final LightBrowserWebView.GobackJSInterface jsInterface;

    GoBackOrFinishTask(LightBrowserWebView.GobackJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        if (jsInterface.lightBrowserWebView.canGoBack()) {
            jsInterface.lightBrowserWebView.goBack();
        } else {
            // The web view's context is cast to Activity, so the view must have been created with
            // an activity context.
            Activity host = (Activity) jsInterface.lightBrowserWebView.mContext;
            if (host != null) {
                host.finish();
            }
        }
    }
}
