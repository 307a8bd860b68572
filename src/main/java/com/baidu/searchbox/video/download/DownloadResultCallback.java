/*
 * Receives the outcome of resolving a download URL for one episode of the detail activity. On
 * success it starts the download. On any other code it posts a DownloadErrorToast to the UI
 * thread.
 */
package com.baidu.searchbox.video.download;

import android.util.Log;

import com.baidu.searchbox.util.Utility;

class DownloadResultCallback implements DownloadResultListener {

    final VDownloadDetailActivity activity;
    final VideoEpisodeItem item;

    DownloadResultCallback(VDownloadDetailActivity activity,VideoEpisodeItem item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onDownloadResult(String url, int errorCode, VideoDownloadStats.ErrorReport error) {
        // The selection flag is cleared for both outcomes, before the branch.
        item.setSelected(false);
        // 10000 is the only code treated as success. Any other value, such as 40000-based or
        // 50000-based codes, takes the error branch.
        if(errorCode==10000){
            if( VDownloadDetailActivity.DEBUG ) Log.e("VDownloadDetailActivity","url:"+url);
            activity.startDownloadWithUrl(url, item);
        } else {
            Utility.runOnUiThread(new DownloadErrorToast(DownloadResultCallback.this,errorCode,error));
        }
    }
}
