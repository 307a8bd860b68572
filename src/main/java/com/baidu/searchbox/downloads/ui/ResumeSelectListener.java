/*
 * Dialog handler that posts a SelectItemRunnable for its download id to the page's handler; that
 * runnable selects the matching item and deletes the selection.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class ResumeSelectListener implements DialogInterface.OnClickListener{

    final PictureCategoryActivity activity;

    final long downloadId;

    ResumeSelectListener(PictureCategoryActivity activity, long downloadId) {
        this.activity = activity;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mHandler.post(new SelectItemRunnable(this));
    }
}
