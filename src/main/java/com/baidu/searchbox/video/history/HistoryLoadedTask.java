/*
 * Main-thread half of the first history load: posted by InitDataTask, it refills the list through
 * reloadHistory, records the item count as a statistics event and may show the add-card hint.
 */
package com.baidu.searchbox.video.history;

import android.text.TextUtils;

import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

class HistoryLoadedTask implements Runnable {
    final InitDataTask parent;

    HistoryLoadedTask(InitDataTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.page.reloadHistory();
        StatisticsHelper.recordEvent(parent.page.mContext,
                "015409",
                String.valueOf(parent.page.historyList.size()));

        ArrayList<VideoPlayHistoryItemInfo> items = parent.page.adapter.getItems();
        int count = 0;
        // Only items with a non-empty vid are counted; e.g. three items of which one has a vid
        // give count 1, which is enough for the hint.
        if (items != null) {
            for (VideoPlayHistoryItemInfo item : items) {
                if (!TextUtils.isEmpty(item.getVid())) {
                    count += 1;
                }
            }
            if (count >= 1) {
                parent.page.activity.showAddCardHint();
            }
        }
    }
}
