/*
 * Runs on the UI thread once the dialog-HTML check finishes and reports completion to the checker.
 * When the HTML was required, it calls the registered listener. Otherwise, or when no listener is
 * registered, it sets the checker's completion flag so that a later registration can deliver it.
 */
package com.baidu.searchbox.update;

import com.baidu.android.common.logging.Log;

class NotifyHtmlRunnable implements Runnable {
    final UpdateCheckRunnable checker;
    final boolean htmlRequired;

    NotifyHtmlRunnable(UpdateCheckRunnable checkRunnable, boolean htmlRequired) {
        this.checker = checkRunnable;
        this.htmlRequired = htmlRequired;
    }

    @Override
    public void run() {
        if (this.htmlRequired) {
            boolean notified = this.checker.updateChecker.notifyHtmlCompleteListener();
            if (VersionUpdateChecker.DEBUG) {
                Log.d("UpdateChecker", "notifyHtmlGetedWapper flag : " + notified);
            }
            if (!notified) {
                this.checker.updateChecker.setHtmlCompleteFlag(true);
            }
        } else {
            this.checker.updateChecker.setHtmlCompleteFlag(true);
        }
    }
}
