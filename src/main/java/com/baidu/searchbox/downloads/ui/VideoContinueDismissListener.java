/*
 * Finishes the hosting activity whenever the dialog is dismissed, whichever way the dialog was
 * closed.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class VideoContinueDismissListener implements DialogInterface.OnDismissListener {

    final VideoContinueActivity activity;

    VideoContinueDismissListener(VideoContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
