/*
 * Handles a tab tap by asking the layout to switch to that tab with a zero offset. The tab bar
 * marks the tab as selected only when selectTabWithOffset returns true.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.ui.viewpager.BdPagerTabBar;

class TabSelectListener implements BdPagerTabBar.OnTabSelectListener {
    final PictureAlbumLayout mLayout;

    TabSelectListener(PictureAlbumLayout pictureAlbumLayout) {
        mLayout = pictureAlbumLayout;
    }

    @Override
    public void onTabSelected(BdPagerTabBar tabBar, int position) {
        if (mLayout.selectTabWithOffset(
                tabBar.getTabAt(position), position, 0L)) {
            tabBar.selectTab(position);
        }
    }
}
