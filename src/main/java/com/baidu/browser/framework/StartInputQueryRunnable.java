/*
 * Starts query input on the frame view captured at construction, passing the stored query text and
 * the fixed second argument "b".
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.JavaScriptInterface;

class StartInputQueryRunnable implements Runnable {

    final JavaScriptInterface jsInterface;
    final BdFrameView view;
    final String query;

    StartInputQueryRunnable(
            JavaScriptInterface jsInterface, BdFrameView view, String query) {
        this.jsInterface = jsInterface;
        this.view = view;
        this.query = query;
    }

    @Override
    public void run() {
        view.startInputQuery(query, "b");
    }
}
