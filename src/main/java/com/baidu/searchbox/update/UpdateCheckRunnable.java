package com.baidu.searchbox.update;

import com.baidu.searchbox.util.Utility;

class UpdateCheckRunnable implements Runnable {
    final UpdateChecker2 updateChecker;

    UpdateCheckRunnable(UpdateChecker2 updateChecker2) {
        this.updateChecker = updateChecker2;
    }

    @Override
    public void run() {
        boolean htmlRequired = UpdateDialogHelper.checkDialogHtml(this.updateChecker.mUpdateInfo);
        Utility.runOnUiThread(new NotifyHtmlRunnable(this, htmlRequired));
    }
}
