/*
 * Drives refreshes of the ticket list. Pulling down requests tickets from the start, and pulling
 * up requests those after the last loaded ticket card, with the fragment receiving the result.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.widget.ListView;

import com.baidu.searchbox.personalcenter.tickets.data.TicketDataManager;
import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

import java.util.List;

class TicketPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final TicketCouponActivity.TicketListFragment tabListener;

    TicketPullRefreshListener(TicketCouponActivity.TicketListFragment tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A null anchor requests from the beginning. The last argument is true for both pull
        // directions.
        TicketDataManager.getInstance().requestTicketData(null, tabListener, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        List<TicketCard> ticketCards = tabListener.ticketList.getCards();
        // With no cards loaded there is no anchor to page from, so a pull-up sends no request.
        if (ticketCards != null && ticketCards.size() > 0) {
            TicketCard lastTicketCard = ticketCards.get(ticketCards.size() - 1);
            TicketDataManager.getInstance().requestTicketData(lastTicketCard, tabListener, true);
        }

    }
}
