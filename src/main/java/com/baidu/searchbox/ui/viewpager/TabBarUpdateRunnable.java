/*
 * Wraps a tab bar so that running it calls updateTabs on that bar.
 */
package com.baidu.searchbox.ui.viewpager;

class TabBarUpdateRunnable implements Runnable {

    final BdPagerTabBar bar;

    TabBarUpdateRunnable(BdPagerTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.updateTabs();
    }
}
