/*
 * Runs on the UI thread after the status check. A state of 0 shows the progress layout's clear
 * dialog, and any other state opens the trash cleaner through SafeUrlManager with the layout's
 * context.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.safeurl.SafeUrlManager;

class StorageCheckUpdater implements Runnable {
    final int state;
    final StorageCheckCallback checkCallback;

    StorageCheckUpdater(StorageCheckCallback storageCheckCallback, int state) {
        this.checkCallback = storageCheckCallback;
        this.state = state;
    }

    public void run() {
        if (this.state == 0) {
            this.checkCallback.clickListener.progressLayout.showClearDialog();
        } else {
            SafeUrlManager.getInstance().openTrashCleaner(this.checkCallback.clickListener.progressLayout.getContext());
        }
    }
}
