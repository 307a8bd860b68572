/*
 * Handles the normal download button. It first tries to start the download through the app-search
 * helper and, when that returns false, falls back to the browser's own downloader with the same
 * parameters.
 */
package com.baidu.appsearch.lite;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.browser.BrowserLauncher;

class DownloadOptionClickListener implements AdapterView.OnItemClickListener {
    final DownloadConfirmDialogTask dialogTask;

    DownloadOptionClickListener(DownloadConfirmDialogTask downloadConfirmDialogTask) {
        this.dialogTask = downloadConfirmDialogTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The last argument is false here. DownloadPermissionAction passes true on its
        // skip-confirm path, and that flag is the only difference between the two calls.
        if (!DownloadHelper.startAppSearchDownload(this.dialogTask.context, this.dialogTask.url, this.dialogTask.userAgent, this.dialogTask.contentDisposition, this.dialogTask.mimeType, this.dialogTask.referer, this.dialogTask.contentLength, false)) {
            // The context is cast to Activity, so this fallback requires the dialog to have been
            // built with an Activity context.
            BrowserLauncher.startDownload((Activity) this.dialogTask.context, this.dialogTask.url, this.dialogTask.referer, this.dialogTask.userAgent, this.dialogTask.contentDisposition, this.dialogTask.mimeType, this.dialogTask.contentLength);
        }
    }
}
