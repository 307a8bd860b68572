/*
 * Finishes PayDownloadStoryActivity when its dialog is dismissed, whether by a button, the back
 * key or an outside touch, so closing the dialog in any way also closes the activity.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final PayDownloadStoryActivity activity;

    DownloadDismissListener(PayDownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
