/*
 * Dialog button handler that dismisses the dialog and then finishes PayDownloadStoryActivity, so
 * the user leaves the screen without starting anything.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final PayDownloadStoryActivity activity;

    DismissDialogClickListener(PayDownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
