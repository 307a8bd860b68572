/*
 * On click, opens VDownloadDetailActivity for the activity's video id, taking the site extra from
 * the first downloaded episode in the list.
 */
package com.baidu.searchbox.video.download;

import android.content.Intent;
import android.view.View;

class EpisodeClickListener implements View.OnClickListener {

    final DownloadedEpisodeActivity activity;

    EpisodeClickListener(DownloadedEpisodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // With an empty list there is no episode to read a site from, so nothing opens.
        if (activity.downloadedAdapter.getCount() <= 0) {
            return;
        }
        // Only item 0 supplies the site; if it lacks episode info, nothing opens.
        final VideoDownloadItem item = (VideoDownloadItem) activity.downloadedAdapter.getItem(0);
        if (item != null && item.episodeInfo != null) {
            String site = item.episodeInfo.getSite();
            Intent intent = new Intent(activity, VDownloadDetailActivity.class);
            intent.putExtra("video_id", activity.mVid);
            intent.putExtra("site", site);
            activity.startActivity(intent);
        }
    }
}
