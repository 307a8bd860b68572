/*
 * Opens the download help page through the device utilities, using the application context, each
 * time the bound view is clicked.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

import com.baidu.searchbox.util.DeviceUtils;

class DownloadHelpClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadHelpClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.openDownloadHelp(this.activity.getApplicationContext());
    }
}
