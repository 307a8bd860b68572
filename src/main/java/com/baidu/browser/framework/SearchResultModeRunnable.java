/*
 * Switches the window into search-result mode 1 when run, with no further checks.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.JavaScriptInterface;

class SearchResultModeRunnable implements Runnable {

    final JavaScriptInterface jsInterface;

    SearchResultModeRunnable(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.window.setSearchResultMode(1);
    }
}
