/*
 * Consumes a boolean result and decides how a download proceeds. A true result ends the flow with
 * nothing done. On false, the download either starts at once or waits for the user. It starts at
 * once when the helper allows skipping confirmation, first through the app-search helper and then
 * the browser downloader as fallback. Otherwise the confirmation dialog is shown with the stored
 * parameters.
 */
package com.baidu.appsearch.lite;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.browser.BrowserLauncher;

import rx.functions.Action1;

final class DownloadPermissionAction implements Action1 {
    final String url;
    final String contentDisposition;
    final String mimeType;
    final String referer;
    final long contentLength;
    final int source;
    final Context context;
    final String userAgent;

    DownloadPermissionAction(Context context, String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength, int source) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.referer = referer;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public void call(Object obj) {
        // The untyped argument is cast to Boolean and unboxed in handleResult, so a null value
        // throws NullPointerException.
        handleResult((Boolean) obj);
    }

    public void handleResult(Boolean hasPermission) {
        if (hasPermission) {
            return;
        }
        if (DownloadHelper.shouldSkipConfirm(this.context)) {
            // Passes true as the final flag, unlike the dialog's normal download button, which
            // passes false.
            if (!DownloadHelper.startAppSearchDownload(this.context, this.url, this.userAgent, this.contentDisposition, this.mimeType, this.referer, this.contentLength, true)) {
                BrowserLauncher.startDownload((Activity) this.context, this.url, this.referer, this.userAgent, this.contentDisposition, this.mimeType, this.contentLength);
            }
        } else {
            // Only this dialog path uses source; the direct download paths ignore it.
            DownloadHelper.showDownloadConfirmDialog(this.context, this.url, this.userAgent, this.contentDisposition, this.mimeType, this.referer, this.contentLength, this.source);
        }
    }
}
