/*
 * Receives new-window URL requests through the IPC Stub and passes each URL unchanged to a local
 * NewWindowListener.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

final class WindowListenerAdapter extends IWindowListener.Stub {

    final SearchBoxPluginJavascriptInterface.NewWindowListener windowListener;

    WindowListenerAdapter(SearchBoxPluginJavascriptInterface.NewWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    public void onNewWindowOpenUrl(String url) {
        // Unlike the other adapters in this package, this one tolerates a null listener: the URL
        // is then ignored instead of causing a NullPointerException.
        if (windowListener != null) {
            windowListener.onNewWindowOpenUrl(url);
        }
    }
}
