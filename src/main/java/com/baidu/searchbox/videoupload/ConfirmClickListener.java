/*
 * Positive-button handler for the mobile-data dialog in
 * VideoUploadManager.confirmNetworkAndUpload; it keeps the chosen video Uri and, on click, hands
 * it to startUpload, which queues the background upload.
 */
package com.baidu.searchbox.videoupload;

import android.content.DialogInterface;
import android.net.Uri;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final VideoUploadManager manager;
    final Uri uri;

    ConfirmClickListener(VideoUploadManager manager, Uri uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.startUpload(uri);
    }
}
