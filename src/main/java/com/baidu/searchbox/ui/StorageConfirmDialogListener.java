/*
 * Dialog button handler that starts the download through SafeUrlManager and logs event 011004 with
 * value "0". Unlike the cancel handler, it does not dismiss the dialog itself.
 */
package com.baidu.searchbox.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class StorageConfirmDialogListener implements DialogInterface.OnClickListener {
    final StorageProgressLayout progressLayout;

    StorageConfirmDialogListener(StorageProgressLayout storageProgressLayout) {
        this.progressLayout = storageProgressLayout;
    }

    public void onClick(DialogInterface dialog, int which) {
        SafeUrlManager.getInstance().startWeishiDownload();
        StatisticsHelper.onEventWithValue(this.progressLayout.getContext(), "011004", "0");
    }
}
