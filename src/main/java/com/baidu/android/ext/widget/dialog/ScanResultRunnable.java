/*
 * Runs on the UI thread after a scan launch and only logs the status code, and only when
 * SearchBoxApp.DEBUG is true. It makes no change to the dialog.
 */
package com.baidu.android.ext.widget.dialog;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class ScanResultRunnable implements Runnable {
    final ScanResultCallback callback;
    final int statusCode;

    ScanResultRunnable(ScanResultCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    public void run() {
        if (SearchBoxApp.DEBUG) {
            Log.d(DownloadUrlCheckDialog.class.getName(), "launch scan activity statusCode = " + this.statusCode);
        }
    }
}
