/*
 * Handles a tap on an episode in the detail list. Downloads are only started on Wi-Fi. An episode
 * in status 0 gets the chosen format and site, is marked selected, moves to status 3, is saved and
 * is counted in statistics. Status 2 shows an already-downloaded tip, and any other status shows a
 * downloading tip.
 */
package com.baidu.searchbox.video.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FormatItemClickListener implements AdapterView.OnItemClickListener {

    final VDownloadDetailActivity activity;

    FormatItemClickListener(VDownloadDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isWifi) {
            // position indexes the adapter's episode list directly and is cast to
            // VideoEpisodeItem.
            VideoEpisodeItem episode = (VideoEpisodeItem)activity.videoAdapter.getEpisodes().get(position);
            if (episode != null) {
                if (episode.getStatus() == 0) {
                    // selectedFormat is the value FormatMenuItemListener last stored, so it may be
                    // null if no menu choice matched formatMap.
                    episode.setFormat(activity.selectedFormat);
                    episode.setSite(activity.videoAdapter.getSiteName());
                    episode.setSelected(true);
                    activity.setEpisodeStatus(episode, 3);
                    activity.saveEpisode(episode);
                    StatisticsHelper.reportVideoDownload(activity.getApplicationContext(), "");
                } else if (episode.getStatus() == 2) {
                    Toast.makeText(activity.mContext, activity.getResources().getString(R.string.video_downloaded_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.mContext, activity.getResources().getString(R.string.video_downloading_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity.mContext, R.string.video_download_no_wifi_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
