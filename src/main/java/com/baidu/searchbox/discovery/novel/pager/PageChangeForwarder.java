/*
 * Passes page-change events from the indicator to the host: a selected page highlights the tab
 * whose id equals its position and then reaches the TabChangeListener, scroll state changes go
 * only to the listener, and scroll offsets are ignored.
 */
package com.baidu.searchbox.discovery.novel.pager;

import android.support.v4.view.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    final NovelPagerTabHost host;

    PageChangeForwarder(NovelPagerTabHost host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (host.tabChangeListener != null) {
            host.tabChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        host.selectTab(position);
        if (host.tabChangeListener != null) {
            host.tabChangeListener.onPageSelected(position);
        }
    }
}
