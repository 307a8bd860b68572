/*
 * Chrome client for the URL-fetching web view. It only logs page console messages when
 * VideoDownloadWebController debugging is on, then defers to the default handling.
 */
package com.baidu.searchbox.video.download;

import android.util.Log;

import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.BConsoleMessage;

class GeterChromeClient extends BdSailorWebChromeClient {

    final WebViewGeterHolder holder;
    GeterChromeClient(WebViewGeterHolder holder){
        this.holder = holder;
    }

    @Override
    public boolean onConsoleMessage(BdSailorWebView view, BConsoleMessage consoleMessage) {
        if( VideoDownloadWebController.DEBUG ) {
            // Only the message text is logged, under the tag "WebViewGeter".
            Log.d("WebViewGeter", consoleMessage.message());
        }
        return super.onConsoleMessage(view, consoleMessage);
    }

}
