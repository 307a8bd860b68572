/*
 * Closes the success screen whenever its dialog is dismissed, by calling finish() on the
 * AppSuccessActivity given at construction.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class AppSuccessDismissListener implements DialogInterface.OnDismissListener {

    final AppSuccessActivity activity;

    AppSuccessDismissListener(final AppSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
