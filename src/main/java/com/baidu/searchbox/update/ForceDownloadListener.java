/*
 * Turns each download update into a JavaScript call on the update page: the total bytes,
 * downloaded bytes and speed fill the progress JSON template, which then fills the script
 * template.
 */
package com.baidu.searchbox.update;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;

/**
 * Watches a forced upgrade's download and reports its progress to the dialog's page, which stays
 * open while the package downloads.
 */
class ForceDownloadListener implements DownloadListener {
    final UpdateJavaScriptInterface jsInterface;

    ForceDownloadListener(UpdateJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onDownloadUpdate(DownloadInfo info) {
        if (info == null) {
            return;
        }
        String progress = String.format(UpdateJavaScriptInterface.PROGRESS_JSON,
                info.getTotalBytes(), info.getDownloadedBytes(), info.getSpeed());
        final String js = String.format(UpdateJavaScriptInterface.DOWNLOAD_PROGRESS_JS, progress);
        // The WebView is only touched on the main thread, so the script is posted to the main
        // handler; if mWebView is null when it runs, that update is skipped.
        AppRuntime.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (jsInterface.mWebView != null) {
                    jsInterface.mWebView.loadUrl(js);
                }
            }
        });
    }
}
