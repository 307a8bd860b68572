/*
 * Starts the storage-clear flow on click: it logs event 011003, then asks SafeUrlManager for a
 * status check. The result comes back through StorageCheckCallback and decides between the dialog
 * and the cleaner.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class StorageClearClickListener implements View.OnClickListener {
    final StorageProgressLayout progressLayout;

    StorageClearClickListener(StorageProgressLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    public void onClick(View v) {
        StatisticsHelper.onEvent(this.progressLayout.getContext(), "011003");
        SafeUrlManager.getInstance().checkWeishiStatus(new StorageCheckCallback(this), true);
    }
}
