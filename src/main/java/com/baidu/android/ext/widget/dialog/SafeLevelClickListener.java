/*
 * A click on the safety badge asks the dialog to start a download scan. launchScan ignores the
 * click until the level result has been stored.
 */
package com.baidu.android.ext.widget.dialog;

import android.view.View;

class SafeLevelClickListener implements View.OnClickListener {
    final DownloadUrlCheckDialog dialog;

    SafeLevelClickListener(DownloadUrlCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.launchScan();
    }
}
