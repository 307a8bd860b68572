/*
 * A click on the unsafe-link tip starts a download scan through the dialog, the same action as a
 * click on the safety badge.
 */
package com.baidu.android.ext.widget.dialog;

import android.view.View;

class UnsafeTipClickListener implements View.OnClickListener {
    final DownloadUrlCheckDialog dialog;

    UnsafeTipClickListener(DownloadUrlCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.launchScan();
    }
}
