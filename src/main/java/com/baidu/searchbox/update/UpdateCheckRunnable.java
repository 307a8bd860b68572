/*
 * Background task behind checkAndShowUpdateDialog: it tests the checker's current update info with
 * UpdateDialogHelper.checkDialogHtml, then posts the boolean result to the UI thread in a
 * NotifyHtmlRunnable.
 */
package com.baidu.searchbox.update;

import com.baidu.searchbox.util.Utility;

class UpdateCheckRunnable implements Runnable {
    final VersionUpdateChecker updateChecker;

    UpdateCheckRunnable(VersionUpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void run() {
        boolean htmlRequired = UpdateDialogHelper.checkDialogHtml(this.updateChecker.mUpdateInfo);
        Utility.runOnUiThread(new NotifyHtmlRunnable(this, htmlRequired));
    }
}
