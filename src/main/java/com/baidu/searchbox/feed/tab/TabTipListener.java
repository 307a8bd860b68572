/*
 * Sends each tab new-tip change to TabBarView.refreshPlusPoint; the visibility flag itself is not
 * used.
 */
package com.baidu.searchbox.feed.tab;

class TabTipListener implements SlidingTabLayout.TabNewTipListener {
    final TabBarView owner;

    TabTipListener(TabBarView tabBarView) {
        owner = tabBarView;
    }

    @Override
    public void onTipStateChanged(boolean visibility) {
        owner.refreshPlusPoint();
    }
}
