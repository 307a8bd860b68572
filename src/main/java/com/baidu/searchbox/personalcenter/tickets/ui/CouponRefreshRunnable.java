/*
 * Finishes a coupon pull-down refresh. It hides the list's pull-down indicator, then tells the
 * fragment its data changed so the rows redraw.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class CouponRefreshRunnable implements Runnable {

    final TicketCouponActivity.CouponListFragment adapter;
    final PullToRefreshListView listView;

    CouponRefreshRunnable(TicketCouponActivity.CouponListFragment adapter, PullToRefreshListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onPullDownRefreshComplete();
        adapter.notifyDataSetChanged();
    }
}
