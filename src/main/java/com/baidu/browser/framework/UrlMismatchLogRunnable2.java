/*
 * Compares the explore view's URL with the window's current URL and writes both to the info log
 * when they differ, without a debug guard. A null on both sides counts as a match and stays
 * silent.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.framework.BdWindow.JavaScriptInterface;

class UrlMismatchLogRunnable2 implements Runnable {

    final JavaScriptInterface jsInterface;

    UrlMismatchLogRunnable2(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        if (!TextUtils.equals(jsInterface.window.mExploreView.getUrl(),
                jsInterface.window.getCurrentUrl())) {
            Log.i("BdWindow", "mExploreView.getUrl() "
                    + jsInterface.window.mExploreView.getUrl()
                    + " doesn't equal to getCurrentUrl()  "
                    + jsInterface.window.getCurrentUrl());
        }
    }

}
