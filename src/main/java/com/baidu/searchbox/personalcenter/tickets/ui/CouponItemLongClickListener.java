/*
 * Long-press handler for the coupon list that takes no action.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;
import android.widget.AdapterView;

class CouponItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TicketCouponActivity.CouponListFragment adapter;

    CouponItemLongClickListener(TicketCouponActivity.CouponListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false leaves the long press unconsumed, so the list's default long-click
        // handling still runs.
        return false;
    }
}
