/*
 * Handles the save-to-cloud button by asking the device utilities for the cloud-save prompt. The
 * answer comes back through CloudSaveCallback, which uploads only on true.
 */
package com.baidu.appsearch.lite;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.util.DeviceUtils;

class SaveToCloudClickListener implements AdapterView.OnItemClickListener {
    final DownloadConfirmDialogTask dialogTask;

    SaveToCloudClickListener(DownloadConfirmDialogTask downloadConfirmDialogTask) {
        this.dialogTask = downloadConfirmDialogTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DeviceUtils.createItemView(this.dialogTask.context, new CloudSaveCallback(this));
    }
}
