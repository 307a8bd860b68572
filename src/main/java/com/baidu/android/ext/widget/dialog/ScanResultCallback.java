/*
 * Receives the result of launching the scan, possibly off the UI thread, and hands only the status
 * code to ScanResultRunnable on the UI thread; the value string is dropped.
 */
package com.baidu.android.ext.widget.dialog;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class ScanResultCallback implements InvokeCallback {
    final DownloadUrlCheckDialog dialog;

    ScanResultCallback(DownloadUrlCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void onResult(int statusCode, String value) {
        Utility.runOnUiThread(new ScanResultRunnable(this, statusCode));
    }
}
