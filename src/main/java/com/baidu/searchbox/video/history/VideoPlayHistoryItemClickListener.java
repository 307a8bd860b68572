/*
 * Handles a tap on a history row by handing the row's context and item info to
 * VideoPlayHistoryManager.playWithPluginCheck, which may install a plugin before playing.
 */
package com.baidu.searchbox.video.history;

import android.view.View;

class VideoPlayHistoryItemClickListener implements View.OnClickListener {
    final VideoPlayHistoryItem item;

    VideoPlayHistoryItemClickListener(VideoPlayHistoryItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        VideoPlayHistoryManager.getInstance(item.getContext()).playWithPluginCheck(item.getContext(), item.info);
    }
}
