/*
 * Works out which URL to dig web resources from and hands it to the window's direct digging call,
 * tagged with the original-URL source.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.framework.BdWindow.SearchEnhanceJSInterface;
import com.baidu.searchbox.search.SearchManager;

class DigWebResourceRunnable implements Runnable {

    final SearchEnhanceJSInterface jsInterface;
    final String url;

    DigWebResourceRunnable(SearchEnhanceJSInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        String parseUrl = this.url;
        if (BdWindow.DEBUG) {
            Log.d("BdWindow", "getOriginalUrl url = " + parseUrl);
        }

        String currentUrl = jsInterface.window.getUrl();

        // An empty stored URL falls back to the window's current URL, which is also passed as the
        // second argument. If both are empty, e.g. ("", ""), nothing is dispatched.
        if (TextUtils.isEmpty(parseUrl)) {
            parseUrl = currentUrl;
        }

        if (!TextUtils.isEmpty(parseUrl)) {
            jsInterface.window.digWebResourceDirect(parseUrl, currentUrl,
                    SearchManager.SOURCE_ORIGINAL_URL, "");
        }
    }
}
