/*
 * Dialog button handler that starts a download from the request fields captured at construction,
 * then logs a network statistic.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdDownloadCustomViewListener;

class DownloadStatClickListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the owning window, whose frame view and statistic object are read at click
     * time, not at construction.
     */
    final BdDownloadCustomViewListener listener;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadStatClickListener(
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
        // The download starts only while the window's frame view still exists. The click is
        // recorded after that.
        if (listener.window.mFrameView != null) {
            listener.window.mFrameView.onDownloadStart(url, userAgent, contentDisposition,
                    mimeType, contentLength);
        }
        // This call sits outside the frame-view check, so a click is recorded even when no
        // download starts.
        listener.window.mStatistic.logNetStat();
    }
}
