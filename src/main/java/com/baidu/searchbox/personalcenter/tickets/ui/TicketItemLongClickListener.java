/*
 * Long-press handler for the ticket list that takes no action.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;
import android.widget.AdapterView;

class TicketItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TicketCouponActivity.TicketListFragment tabListener;

    TicketItemLongClickListener(TicketCouponActivity.TicketListFragment tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false reports the long press as not consumed, so the list's default long-click
        // handling continues.
        return false;
    }
}
