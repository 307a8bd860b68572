/*
 * Supplies the order center's pages, building each one as an order list fragment for list type 0,
 * 1 or 2 with the same filter. Each fragment is stored in the matching activity field so other
 * listeners can reach it. The page count comes from the tab host, so tabs and pages stay in step.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderCenterPagerAdapter extends FragmentPagerAdapter {
    final OrderCenterActivity activity;
    final String filter;

    OrderCenterPagerAdapter(OrderCenterActivity activity, FragmentManager fs, String newFilter) {
        super(fs);
        this.activity = activity;
        this.filter = newFilter;
    }

    @Override
    public int getCount() {
        return activity.pagerTabHost.getTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item = null;
        switch (position) {
        case 0:
            activity.allOrdersFragment = OrderCenterActivity.OrderListFragment.newInstance(0, filter);
            item = activity.allOrdersFragment;
            break;
        case 1:
            activity.ongoingFragment = OrderCenterActivity.OrderListFragment.newInstance(1, filter);
            item = activity.ongoingFragment;
            break;
        case 2:
            activity.completedFragment = OrderCenterActivity.OrderListFragment.newInstance(2, filter);
            item = activity.completedFragment;
            break;
        // Positions past 2 yield null.
        default:
            break;
        }
        return item;
    }
}
