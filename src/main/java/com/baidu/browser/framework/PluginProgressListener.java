package com.baidu.browser.framework;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

/**
 * Calls the page's progress function of a plugin call, e.g. "cb" and {"a":1} run cb({"a":1}).
 */
class PluginProgressListener implements SearchBoxPluginJavascriptInterface.ProgressListener {

    final BdWindow window;

    PluginProgressListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void callJavascript(String methodName, String data) {
        window.loadJavaScript("javascript:" + methodName + "(" + data + ");");
    }
}
