/*
 * Dialog button handler that dismisses the dialog and logs event 011004 with value "1";
 * StorageConfirmDialogListener logs the same event with "0", so the value tells the two buttons
 * apart.
 */
package com.baidu.searchbox.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class StorageCancelDialogListener implements DialogInterface.OnClickListener {
    final StorageProgressLayout progressLayout;

    StorageCancelDialogListener(StorageProgressLayout storageProgressLayout) {
        this.progressLayout = storageProgressLayout;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatisticsHelper.onEventWithValue(this.progressLayout.getContext(), "011004", "1");
    }
}
