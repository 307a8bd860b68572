/*
 * Keeps the panel's wrap-around pager on real pages and the indicator in step with it. It also
 * stops parent views from intercepting touches once a drag starts.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.support.v4.view.ViewPager;

class PagePageChangeListener implements ViewPager.OnPageChangeListener {
        final NSNavigationPanel panel;

        PagePageChangeListener(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (this.panel.pagerAdapter != null) {
                int count = this.panel.pagerAdapter.getPageCount();
                // Positions outside 1..count are wrap-around pages; jump back to the matching real page.
                if (position == 0 && count > 1) {
                    // Example: with 3 pages, landing on 0 schedules a jump to 3, the last real
                    // page, and the indicator shows index 2.
                    this.panel.delayedSetPage(count);
                    position = count;
                } else if (position > count) {
                    // Example: with 3 pages, position 4 becomes 1, the first real page.
                    position %= count;
                    this.panel.delayedSetPage(position);
                }
                // Real pages sit at pager positions 1..count, while the indicator is 0-based.
                this.panel.pageIndicator.setPosition(position - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING. The request is also made when there is
            // no adapter yet.
            if ((this.panel.pagerAdapter == null || this.panel.pagerAdapter.getPageCount() > 1) && state == 1) {
                this.panel.requestParentDisallowInterceptTouchEvent(true);
            }
        }
}
