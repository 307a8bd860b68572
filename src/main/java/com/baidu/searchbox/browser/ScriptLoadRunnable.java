/*
 * Runs a script string sent by the page in the interface's web view by loading it as a javascript:
 * URL. The prefix is added when missing, so "f()" becomes "javascript:f()". Nothing happens
 * without a web view or when the result is null or empty.
 */
package com.baidu.searchbox.browser;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

class ScriptLoadRunnable implements Runnable {
    final LoginManagerJavaScriptInterface jsInterface;
    final String result;

    ScriptLoadRunnable(final LoginManagerJavaScriptInterface jsInterface, final String result) {
        this.jsInterface = jsInterface;
        this.result = result;
    }

    @Override
    public void run() {
        if (jsInterface.mBWebView == null || TextUtils.isEmpty(result) ) return;
        String url = result;
        if (!url.startsWith("javascript:")) {
            url = "javascript:" + result;
        }
        if (LoginManagerJavaScriptInterface.DEBUG) {
            Log.d("LoginManagerJavaScriptInterface", "share result:" + url);
        }
        jsInterface.mBWebView.loadUrl(url);
    }
}
