/*
 * Pre-draw listener that removes itself from the RecyclerView's observer and adds performance
 * event "P4" for the channel on its first call. If the observer is missing or no longer alive, it
 * resets the channel's stats instead. Unlike FirstDrawListener, it takes no item list and never
 * flushes.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.view.ViewTreeObserver;

import com.baidu.searchbox.feed.report.PerformanceStatsManager;

class FirstFrameDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FeedPageView tab;

    private long drawCount;

    FirstFrameDrawListener(FeedPageView tab) {
        this.tab = tab;
        drawCount = 0;
    }

    @Override
    public boolean onPreDraw() {
        final ViewTreeObserver vto = tab.recyclerView.getViewTreeObserver();
        // some times, the ViewTreeObserver maybe dead
        if (null != vto && vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
            if (drawCount == 0) {
                PerformanceStatsManager.getStats(tab.mChannelId).addEvent("P4");
            }
        } else {
            PerformanceStatsManager.getStats(tab.mChannelId).reset(true);
        }
        drawCount += 1;
        return true;
    }
}
