/*
 * Hides the activity's download task, then opens the downloaded file with the file name and MIME
 * type the activity holds.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class AppSuccessDialogListener implements DialogInterface.OnClickListener {
    final AppSuccessActivity activity;

    AppSuccessDialogListener(AppSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hideDownloadTask();
        activity.openFile(activity.mFileName, activity.mimeType);
    }
}
