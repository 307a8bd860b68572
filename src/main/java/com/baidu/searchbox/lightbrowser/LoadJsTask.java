/*
 * Runnable that loads a script in the web view as a javascript: URL, adding the scheme prefix only
 * when the script lacks it.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

class LoadJsTask implements Runnable {
    final LightBrowserWebView lightBrowserWebView;
    final String script;

    LoadJsTask(LightBrowserWebView lightBrowserWebView, String script) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.script = script;
    }

    @Override
    public void run() {
        String realScript = script;
        // "f()" becomes javascript:f(), while "javascript:f()" is used unchanged. A null script
        // throws here.
        if (!realScript.startsWith("javascript:")) {
            realScript = "javascript:" + script;
        }
        if (LightBrowserWebView.DEBUG) {
            Log.d("LightBrowserWebView", "webview load js:" + realScript);
        }
        lightBrowserWebView.loadUrl(realScript);
    }
}
