/*
 * Receives the bundled-install answer for a confirmation dialog that is already shown. Only a
 * connect type of 1 posts LowTrafficDialogTask to the UI thread, which adds the low-traffic button
 * to that dialog. Any other value is ignored.
 */
package com.baidu.appsearch.lite;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.appsearch.wrapper.OnDownloadInfoListener;
import com.baidu.searchbox.util.Utility;

class DownloadInfoResultListener implements OnDownloadInfoListener {
    final DownloadConfirmDialogTask dialogTask;
    final AlertDialogView dialog;

    DownloadInfoResultListener(DownloadConfirmDialogTask downloadConfirmDialogTask, AlertDialogView alertDialogView) {
        this.dialogTask = downloadConfirmDialogTask;
        this.dialog = alertDialogView;
    }

    @Override
    public void onResult(int connectType) {
        if (1 == connectType) {
            Utility.runOnUiThread(new LowTrafficDialogTask(this));
        }
    }
}
