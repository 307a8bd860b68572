/*
 * Polls a SlidingTabLayout every 500 ms until its horizontal scroll stops changing, then marks it
 * "idle" and notifies its listener.
 */
package com.baidu.searchbox.feed.tab;

class ScrollIdleChecker implements Runnable {
    final SlidingTabLayout tabLayout;

    ScrollIdleChecker(SlidingTabLayout slidingTabLayout) {
        tabLayout = slidingTabLayout;
    }

    @Override
    public void run() {
        // selectedPosition holds the scrollX seen on the previous run. Seeing 120 and then 120
        // again means no movement, so polling stops.
        if (tabLayout.getScrollX() == tabLayout.selectedPosition) {
            tabLayout.scrollState = "idle";
            if (tabLayout.scrollStateListener != null) {
                tabLayout.scrollStateListener.onScrollStateChanged(tabLayout.scrollState);
            }
            tabLayout.mHandler.removeCallbacks(this);
            return;
        }
        tabLayout.selectedPosition = tabLayout.getScrollX();
        tabLayout.mHandler.postDelayed(this, 500);
    }
}
