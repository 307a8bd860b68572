package com.baidu.browser.framework;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

/**
 * Calls the page's result function of a plugin call with the result as given.
 */
class PluginResultCallback implements SearchBoxPluginJavascriptInterface.ResultCallback {

    final BdWindow window;

    PluginResultCallback(BdWindow window) {
        this.window = window;
    }

    @Override
    public void callResultJavascript(String methodName, String result) {
        window.loadJavaScript("javascript:" + methodName + "(" + result + ");");
    }
}
