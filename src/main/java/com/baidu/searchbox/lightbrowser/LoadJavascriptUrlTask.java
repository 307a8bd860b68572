/*
 * Runnable that runs a script in the web view by loading it as a javascript: URL.
 */
package com.baidu.searchbox.lightbrowser;

class LoadJavascriptUrlTask implements Runnable {
    final LightBrowserWebView lightBrowserWebView;
    final String script;

    LoadJavascriptUrlTask(LightBrowserWebView lightBrowserWebView, String script) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.script = script;
    }

    @Override
    public void run() {
        // The prefix is always added, so a script that already starts with javascript: gets it
        // twice.
        lightBrowserWebView.loadUrl("javascript:" + script);
    }
}
