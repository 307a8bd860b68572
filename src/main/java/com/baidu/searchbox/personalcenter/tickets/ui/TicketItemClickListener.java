/*
 * Opens the action of the ticket card bound to a tapped row of the ticket list.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.personalcenter.tickets.ui.widgets.TicketItemView;
import com.baidu.searchbox.util.Utility;

class TicketItemClickListener implements AdapterView.OnItemClickListener {
    final TicketCouponActivity.TicketListFragment tabListener;

    TicketItemClickListener(TicketCouponActivity.TicketListFragment tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows that are not TicketItemView instances carry no card, so taps on them do nothing.
        if (view instanceof TicketItemView) {
            // The card is whatever was last passed to setTicketData on that row.
            TicketCard mData = ((TicketItemView) view).getmData();
            String action = mData.getAction();
            Utility.invokeAction(tabListener.mContext, action);
        }
    }
}
