/*
 * Ends the pull-up refresh state of the given list view when run, so the end of a load-more can be
 * scheduled as a Runnable.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class PullUpCompleteRunnable implements Runnable {
    final OrderCenterActivity.OrderListFragment category;
    final PullToRefreshListView listView;

    PullUpCompleteRunnable(OrderCenterActivity.OrderListFragment category, PullToRefreshListView listView) {
        this.category = category;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onPullUpRefreshComplete();
    }
}
