/*
 * Turns a tab selection in the tab bar into a page change on the host's ViewPager, and does
 * nothing while no pager is set.
 */
package com.baidu.searchbox.ui.viewpager;

class TabHostSelectListener implements BdPagerTabBar.OnTabSelectListener {

    final BdPagerTabHost host;

    TabHostSelectListener(BdPagerTabHost host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(BdPagerTabBar tabBar, int position) {
        if (host.viewPager != null) {
            host.viewPager.setCurrentItem(position);
        }
    }

}
