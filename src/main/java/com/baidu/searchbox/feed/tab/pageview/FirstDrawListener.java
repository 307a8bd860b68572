/*
 * Pre-draw listener that removes itself from a live observer and adds performance event "P4" for
 * the channel on its first pass. With a non-empty item list, it passes the first item to
 * flushStatsIfNotVisible. With a null or empty list, or when the observer is missing or dead, it
 * resets the channel's stats with true. It always returns true, so drawing goes ahead.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.view.ViewTreeObserver;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;

import java.util.ArrayList;

class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FeedPageView tab;

    final ArrayList items;

    private long drawCount;

    FirstDrawListener(FeedPageView tab, ArrayList items) {
        this.tab = tab;
        this.items = items;
        drawCount = 0;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = tab.recyclerView.getViewTreeObserver();
        // some times, the ViewTreeObserver maybe dead
        if (null != vto && vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
            // Only the first pass, while drawCount is still 0, records P4 or flushes; drawCount
            // rises on every call.
            if (drawCount == 0) {
                PerformanceStatsManager.getStats(tab.mChannelId).addEvent("P4");
                if (items != null && items.size() != 0) {
                    tab.flushStatsIfNotVisible((FeedItem) items.get(0));
                } else {
                    PerformanceStatsManager.getStats(tab.mChannelId).reset(true);
                }
            }
        } else {
            PerformanceStatsManager.getStats(tab.mChannelId).reset(true);
        }
        drawCount++;
        return true;
    }
}
