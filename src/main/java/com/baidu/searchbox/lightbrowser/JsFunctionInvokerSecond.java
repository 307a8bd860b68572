/*
 * Result-callback counterpart of the plugin JavaScript caller. It builds the same javascript: call
 * string from a method name and argument and loads it in the web view.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

class JsFunctionInvokerSecond implements SearchBoxPluginJavascriptInterface.JavascriptResultCaller {
    final LightBrowserWebView lightBrowserWebView;

    JsFunctionInvokerSecond(LightBrowserWebView lightBrowserWebView) {
        this.lightBrowserWebView = lightBrowserWebView;
    }

    @Override
    public void callResultJavascript(String methodName, String string) {
        // With methodName "done" and string "true", the loaded script is javascript:done(true);.
        // The argument is neither quoted nor escaped here.
        String script = "javascript:" + methodName + "(" + string + ");";
        if (LightBrowserWebView.DEBUG) {
            Log.d("LightBrowserWebView", "load js:" + script);
        }
        lightBrowserWebView.loadJavaScript(script);
    }
}
