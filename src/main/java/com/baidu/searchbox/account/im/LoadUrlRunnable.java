/*
 * Calls a named JavaScript function in the interface's web view, with params as its single string
 * argument. Nothing runs when the web view is null.
 */
package com.baidu.searchbox.account.im;

import org.json.JSONObject;

class LoadUrlRunnable implements Runnable {
    final IMJsInterface jsInterface;
    final String callback;
    final String params;

    LoadUrlRunnable(IMJsInterface imji, String callback, String params) {
        jsInterface = imji;
        this.callback = callback;
        this.params = params;
    }
    public void run() {
        // For example, callback cb and params a"b produce javascript:cb("a\"b").
        if (jsInterface.mBdSailorWebView != null) {
            // params is passed as an escaped string literal
            jsInterface.mBdSailorWebView.loadUrl("javascript:" + callback +
                "(" + JSONObject.quote(params) + ")");
        }
    }
}
