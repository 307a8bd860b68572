package com.baidu.searchbox.update;

/**
 * Opens the update dialog for the checker's current info, when that info carries its page.
 */
class ShowDialogRunnable implements Runnable {
    final VersionUpdateChecker checker;
    final android.content.Context context;

    ShowDialogRunnable(VersionUpdateChecker checker, android.content.Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void run() {
        if (UpdateDialogHelper.checkDialogHtml(checker.mUpdateInfo)) {
            // -1 is no stored key, so the dialog reads the checker's current info.
            checker.startUpdateDialogActivity(context, -1);
        }
    }
}
