/*
 * Refreshes the browser's current window with refreshUseCallack, reaching it through the
 * activity's main page host.
 */
package com.baidu.searchbox;

import com.baidu.browser.Browser;
import com.baidu.browser.framework.BdWindow;

class BrowserWindowRefreshTask implements Runnable {
    final MainActivity activity;

    BrowserWindowRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        BdWindow currentWindow;
        MainPageHost mainContext = this.activity.getMainContext();
        if (mainContext != null) {
            Browser browser = mainContext.getBrowser();
            // The main context, the browser and the current window can each be null. Any null in
            // that chain ends run without a refresh.
            if (!(browser == null || (currentWindow = browser.getCurrentWindow()) == null)) {
                currentWindow.refreshUseCallack();
            }
        }
    }
}
