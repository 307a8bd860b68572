/*
 * Passes its enabled flag to SearchBoxApp.setDebugOverride when run, so the change happens on
 * whichever thread executes it.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.SearchBoxApp;

class SetEnabledTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final boolean enabled;

    SetEnabledTask(UtilsJavaScriptInterface jsInterface, boolean enabled) {
        this.jsInterface = jsInterface;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        SearchBoxApp.setDebugOverride(enabled);
    }
}
