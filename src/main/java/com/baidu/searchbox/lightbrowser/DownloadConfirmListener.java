/*
 * Dialog click handler that starts a download in the light browser web view. It uses the URL, user
 * agent, content disposition, MIME type and length that were captured when the listener was built.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final String url;
    final LightBrowserWebView lightBrowserWebView;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadConfirmListener(LightBrowserWebView lightBrowserWebView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index in which is ignored, so any button this listener is attached to starts
        // the same download.
        lightBrowserWebView.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
