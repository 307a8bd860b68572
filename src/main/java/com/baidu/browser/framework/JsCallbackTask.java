/*
 * Calls a page's JavaScript callback with a numeric id by loading a javascript: URL into the
 * owning window's explore view, and does nothing if that view is null.
 */
package com.baidu.browser.framework;

class JsCallbackTask implements Runnable {
    final BdWindow.TtsJsInterface jsInterface;
    final int callbackId;

    JsCallbackTask(BdWindow.TtsJsInterface iface, int cid) {
        jsInterface = iface;
        callbackId = cid;
    }

    @Override
    public void run() {
        if (jsInterface.window.mExploreView != null) {
            // The prefix is added only when it is missing. For example, callback onDone with id 3
            // becomes javascript:onDone(3).
            if (!jsInterface.callback.startsWith("javascript:")) {
                jsInterface.window.mExploreView.loadUrl("javascript:" + jsInterface.callback +
                        String.format("(%d)", callbackId));
            } else {
                jsInterface.window.mExploreView.loadUrl(jsInterface.callback +
                        String.format("(%d)", callbackId));
            }
        }
    }
}
