/*
 * Dialog click handler bound to a DownloadedVideoActivity; its onClick does no work, so choosing
 * this button changes no downloads.
 */
package com.baidu.searchbox.video.download;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DownloadedVideoActivity activity;

    CancelDialogListener(DownloadedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
