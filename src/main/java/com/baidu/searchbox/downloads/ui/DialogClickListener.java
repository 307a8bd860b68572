/*
 * Dialog button handler that tells the activity the delete selection changed, whichever button was
 * pressed.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final DownloadedCategorySecActivity activity;

    DialogClickListener(DownloadedCategorySecActivity dcTitle) {
        activity = dcTitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notifyDeleteSelectionChanged();
    }
}
