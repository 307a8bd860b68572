/*
 * Bridges plugin callbacks to page JavaScript by turning a method name and argument text into a
 * javascript: URL and loading it in the web view.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

class JsFunctionInvoker implements SearchBoxPluginJavascriptInterface.JavascriptCaller {
    final LightBrowserWebView lightBrowserWebView;

    JsFunctionInvoker(LightBrowserWebView lightBrowserWebView) {
        this.lightBrowserWebView = lightBrowserWebView;
    }

    @Override
    public void callJavascript(String methodName, String string) {
        // The argument is inserted verbatim: callJavascript("cb", "{a:1}") loads
        // javascript:cb({a:1});. A string argument must therefore already carry its own quotes.
        String script = "javascript:" + methodName + "(" + string + ");";
        if (LightBrowserWebView.DEBUG) {
            Log.d("LightBrowserWebView", "load js:" + script);
        }
        lightBrowserWebView.loadJavaScript(script);
    }
}
