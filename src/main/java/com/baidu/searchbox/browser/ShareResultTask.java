/*
 * Runs a share-result script in the interface's web view by loading it as a javascript: URL.
 */
package com.baidu.searchbox.browser;

import com.baidu.android.common.logging.Log;

class ShareResultTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String jsResult;

    ShareResultTask(UtilsJavaScriptInterface jsInterface, String jsResult) {
        this.jsInterface = jsInterface;
        this.jsResult = jsResult;
    }

    @Override
    public void run() {
        String share_result = jsResult;
        // Adds the scheme only when it is missing, so "done()" becomes "javascript:done()" and an
        // already prefixed string loads unchanged.
        if (!share_result.startsWith("javascript:")) {
            share_result = "javascript:" + share_result;
        }
        if (UtilsJavaScriptInterface.DEBUG) {
            Log.d("UtilsJS", "share result:" + share_result);
        }
        jsInterface.mBWebView.loadUrl(share_result);
    }
}
