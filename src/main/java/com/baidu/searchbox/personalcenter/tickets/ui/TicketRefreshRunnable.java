/*
 * Finishes a ticket pull-down refresh. It hides the list's pull-down indicator, then tells the
 * fragment its data changed so the rows redraw.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class TicketRefreshRunnable implements Runnable {

    final TicketCouponActivity.TicketListFragment tabListener;

    final PullToRefreshListView listView;

    TicketRefreshRunnable(TicketCouponActivity.TicketListFragment tabListener, PullToRefreshListView listView) {
        this.tabListener = tabListener;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onPullDownRefreshComplete();
        tabListener.notifyDataSetChanged();
    }
}
