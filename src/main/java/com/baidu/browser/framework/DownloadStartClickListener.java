/*
 * Dialog button handler that starts a download with the URL, user agent, content disposition, MIME
 * type and length captured when the dialog was built.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdDownloadCustomViewListener;

class DownloadStartClickListener implements DialogInterface.OnClickListener {

    final BdDownloadCustomViewListener listener;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadStartClickListener(
            BdDownloadCustomViewListener listener,
            String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength) {
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public void  onClick(DialogInterface dialog, int which) {
        // The window's frame view can be null when the user clicks, and in that case no download
        // is started.
        if (listener.window.mFrameView != null) {
            listener.window.mFrameView.onDownloadStart(
                    url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }
}
