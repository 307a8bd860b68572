/*
 * Takes new-window URL requests from the plugin JavaScript interface and posts each one to the
 * frame view's queue as a NewWindowOpenRunnable rather than acting inline.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

/* package */class NewWindowJsListener implements SearchBoxPluginJavascriptInterface.NewWindowOpenUrlListener {
    final BdFrameView frameView;

    NewWindowJsListener(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void onNewWindowOpenUrl(String url) {
        frameView.post(new NewWindowOpenRunnable(this, url));
    }


}
