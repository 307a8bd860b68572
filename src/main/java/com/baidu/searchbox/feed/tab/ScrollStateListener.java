/*
 * Once the SlidingTabLayout reports "idle", asks it to report its visible tabs with false; other
 * states are ignored.
 */
package com.baidu.searchbox.feed.tab;

import android.text.TextUtils;

class ScrollStateListener implements SlidingTabLayout.TabScrollStateListener {
    final SlidingTabLayout tabLayout;

    ScrollStateListener(SlidingTabLayout slidingTabLayout) {
        tabLayout = slidingTabLayout;
    }

    @Override
    public void onScrollStateChanged(String str) {
        if (TextUtils.equals(str, "idle")) {
            tabLayout.reportVisibleTabs(false);
        }
    }
}
