/*
 * Reports a failed download-URL lookup to the user and resets the episode. DownloadResultCallback
 * posts it to the UI thread, where it shows a toast with the error code, returns the item to
 * status 0, refreshes the episode list and sends the error report.
 */
package com.baidu.searchbox.video.download;

import android.widget.Toast;

import com.baidu.searchbox.R;

class DownloadErrorToast implements Runnable {

    final DownloadResultCallback callback;
    final int errorCode;
    final VideoDownloadStats.ErrorReport error;

    DownloadErrorToast(DownloadResultCallback callback,int errorCode,VideoDownloadStats.ErrorReport error){
        this.callback = callback;
        this.errorCode = errorCode;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.mContext, callback.activity.mContext.getText(R.string.video_download_get_token_fail) + " " + errorCode, Toast.LENGTH_SHORT).show();
        // Status 0 is the state FormatItemClickListener accepts for a new download, so after this
        // reset the episode can be tapped again.
        callback.item.setStatus(0);
        callback.activity.videoAdapter.notifyDataSetChanged();
        VideoDownloadStats.reportError(error);
    }
}
