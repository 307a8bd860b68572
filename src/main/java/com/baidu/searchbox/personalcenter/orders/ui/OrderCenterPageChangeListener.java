/*
 * Closes any open menu on all three order list fragments whenever the pager selects a page, so a
 * menu opened on one tab does not stay up over another.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class OrderCenterPageChangeListener implements BdPagerTabHost.OnPageChangeListener {
    final OrderCenterActivity activity;

    OrderCenterPageChangeListener(OrderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        // Each fragment field stays null until the pager adapter has created that page.
        if (activity.allOrdersFragment != null) {
            activity.allOrdersFragment.dismissMenu();
        }
        if (activity.ongoingFragment != null) {
            activity.ongoingFragment.dismissMenu();
        }
        if (activity.completedFragment != null) {
            activity.completedFragment.dismissMenu();
        }
    }
}
