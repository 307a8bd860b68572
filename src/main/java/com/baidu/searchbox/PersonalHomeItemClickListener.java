/*
 * Handles a click on a downloaded episode: an item that is not playable is opened, a playable one
 * is played, and statistics event 017905 is logged.
 */
package com.baidu.searchbox;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.video.download.VideoDownloadItem;

class PersonalHomeItemClickListener implements AdapterView.OnItemClickListener {
    final VideoPersonalHomeActivity activity;

    PersonalHomeItemClickListener(VideoPersonalHomeActivity a) {
        activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes downloadedItems directly.
        VideoDownloadItem item = (VideoDownloadItem) activity.downloadedItems.get(position);
        // A null entry at that position does nothing and logs no event.
        if (item != null) {
            if (!item.isPlayable()) {
                activity.openDownloadedEpisode(item);
            } else {
                activity.playDownloadedEpisode(item);
            }
            StatisticsHelper.onEvent(activity.getApplicationContext(), "017905");
        }
    }
}
