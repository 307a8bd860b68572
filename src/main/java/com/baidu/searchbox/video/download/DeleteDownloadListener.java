/*
 * Deletes one downloaded video entry when its dialog button is clicked, passing the item's
 * download id and video id to the shared VideoDownloadDBControl.
 */
package com.baidu.searchbox.video.download;

import android.content.DialogInterface;

class DeleteDownloadListener implements DialogInterface.OnClickListener {
    final DownloadedVideoActivity activity;
    final VideoDownloadItem item;

    DeleteDownloadListener(DownloadedVideoActivity activity, VideoDownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from getDownloadId, so an item with no episode info and no positive id
        // passes 0.
        VideoDownloadDBControl.getInstance(activity).deleteDownloads(
                true, new long[]{item.getDownloadId()}, item.videoId
        );
    }
}
