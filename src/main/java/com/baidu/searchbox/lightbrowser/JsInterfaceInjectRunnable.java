/*
 * Builds the inject script from inject/inject.js through FeedTemplateUtil and posts a JsExecTask
 * carrying that script to the interface's web view.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;

class JsInterfaceInjectRunnable implements Runnable {
    final BaseJavaScriptInterface jsInterface;
    final String scriptName;

    JsInterfaceInjectRunnable(BaseJavaScriptInterface jsInterface, String scriptName) {
        this.jsInterface = jsInterface;
        this.scriptName = scriptName;
    }

    @Override
    public void run() {
        String result = FeedTemplateUtil.buildInjectScript(((BaseJavaScriptInterface) jsInterface).mContext, "inject/inject.js");
        // Posting runs the task on the web view's thread later; with no web view, the built script
        // is discarded.
        if (jsInterface.mWebView != null) {
            jsInterface.mWebView.post(new JsExecTask(this, result));
        }
    }
}
