/*
 * Handles a tap on the list footer by showing a loading toast and asking the activity for the next
 * page of episodes.
 */
package com.baidu.searchbox.video.download;

import android.view.View;

import com.baidu.searchbox.R;

class FooterLoadClickListener implements View.OnClickListener {

    final VDownloadDetailActivity activity;
    final VideoDownloadConstant.LoadDataTYPE loadType;

    FooterLoadClickListener(VDownloadDetailActivity activity,VideoDownloadConstant.LoadDataTYPE loadType){
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onClick(View v) {
        activity.showToast(R.string.video_download_footer_text, 0);
        // The number of episodes already in the adapter is the starting offset. For example, with
        // 20 shown, loadEpisode(20, loadType) is called.
        activity.loadEpisode(activity.videoAdapter.getEpisodes().size(), loadType);
    }
}
