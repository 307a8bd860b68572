/*
 * Dialog button handler that deletes the single download it captured through
 * VideoDownloadDBControl, passing its download id in a one-element array together with its
 * videoId.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

import com.baidu.searchbox.video.download.VideoDownloadDBControl;
import com.baidu.searchbox.video.download.VideoDownloadItem;

class VideoPersonalDeleteListener implements DialogInterface.OnClickListener {

    final VideoPersonalHomeActivity activity;
    final VideoDownloadItem download;

    VideoPersonalDeleteListener(VideoPersonalHomeActivity activity, VideoDownloadItem download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read, so any button this listener is attached to triggers the deletion.
        VideoDownloadDBControl.getInstance(activity).deleteDownloads(true,
                new long[] { download.getDownloadId() }, download.videoId);

    }

}
