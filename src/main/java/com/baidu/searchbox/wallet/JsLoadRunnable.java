/*
 * Loads a script into the interface's web view as a javascript: URL; it is posted to the UI thread
 * by WalletJavascriptInterface.loadJavaScript.
 */
package com.baidu.searchbox.wallet;

import com.baidu.android.common.logging.Log;

class JsLoadRunnable implements Runnable {
    
    final WalletJavascriptInterface jsInterface;
    final String script;
    JsLoadRunnable(WalletJavascriptInterface jsInterface, String script) {
        this.jsInterface = jsInterface;
        this.script = script;
    }

    @Override
    public void run() {
        String url = script;
        // The scheme is added only when missing: scripts built by notifyCallback already carry it,
        // so "javascript:cb(1);" loads unchanged while "cb(1);" gains the prefix.
        if (!url.startsWith("javascript:")) {
            url = "javascript:" + url;
        }
        if (WalletJavascriptInterface.DEBUG) {
            Log.d("WalletJavascriptInterface", "share result:" + url);
        }
        jsInterface.mBWebView.loadUrl(url);
    }
}
