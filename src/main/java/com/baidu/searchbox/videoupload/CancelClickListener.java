/*
 * Negative-button handler for the mobile-data dialog built in
 * VideoUploadManager.confirmNetworkAndUpload, passing status 5 to callJsUploadStatus with every
 * other argument empty.
 */
package com.baidu.searchbox.videoupload;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final VideoUploadManager manager;

    CancelClickListener(VideoUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.callJsUploadStatus(5, null, 0, null, 0);
    }
}
