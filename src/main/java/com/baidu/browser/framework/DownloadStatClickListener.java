package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdDownloadCustomViewListener;

/**
 * Dialog button handler that starts a download with the captured request details, then records a
 * download click.
 */
class DownloadStatClickListener implements DialogInterface.OnClickListener {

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
        // Expects the window's frame view to still exist. The click is recorded only after the
        // download call returns.
        listener.window.mFrameView.onDownloadStart(url, userAgent, contentDisposition,
                mimeType, contentLength);
        listener.window.mStatistic.logNetStat();
    }
}
