/*
 * Web client for the URL-fetching web view. It keeps every navigation inside the same view and
 * turns page load errors into a failed download result for the controller's listener.
 */
package com.baidu.searchbox.video.download;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;

class GeterWebViewClient extends BdSailorWebViewClient {

    final WebViewGeterHolder holder;
    GeterWebViewClient(WebViewGeterHolder holder){
        this.holder = holder;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
        // Loading the URL in this view and returning true keeps redirects inside the hidden view,
        // so no outside browser opens.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(BdSailorWebView view,
                                int errorCode, String description, String failingUrl) {
        // When no listener is set, the error is not reported and only the default handling runs.
        if( holder.controller.listener.getListener() != null ) {
            final VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(failingUrl, null, null, null,
                    null, null, 40000, errorCode, "");
            // The web error code is offset by 40000, for example -2 becomes 39998. The URL is
            // null, so DownloadResultCallback takes its error branch.
            holder.controller.listener.getListener().onDownloadResult(null,
                    40000 + errorCode, error);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
