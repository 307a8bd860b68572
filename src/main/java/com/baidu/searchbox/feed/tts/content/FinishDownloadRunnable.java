/*
 * Runs on the UI thread after the last model downloads. It reports readiness only while the
 * progress dialog is still showing, so a dialog the user already closed yields no onReady, and
 * then it dismisses the dialog.
 */
package com.baidu.searchbox.feed.tts.content;

class FinishDownloadRunnable implements Runnable {
    final DownloadProgressListener parentListener;

    FinishDownloadRunnable(DownloadProgressListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        if (parentListener.downloader.progressDialog != null
                && parentListener.downloader.progressDialog.isShowing()) {
            parentListener.downloader.callback.onReady();
        }
        parentListener.downloader.dismissDialog();
    }
}
