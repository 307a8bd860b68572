/*
 * Relays a ViewPager's page changes to a BdPagerTabHost: a selected page makes the host select the
 * matching tab, and then the scroll-state and selection events go on to the host's own listener if
 * one is set. Scroll offsets are ignored.
 */
package com.baidu.searchbox.ui.viewpager;

import android.support.v4.view.ViewPager;

class HostPageChangeListener implements ViewPager.OnPageChangeListener {

    final BdPagerTabHost host;

    HostPageChangeListener(BdPagerTabHost host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (host.pageChangeListener != null) {
            host.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.selectTab(position);

        // forward event.
        if (host.pageChangeListener != null) {
            host.pageChangeListener.onPageSelected(position);
        }
    }

}
