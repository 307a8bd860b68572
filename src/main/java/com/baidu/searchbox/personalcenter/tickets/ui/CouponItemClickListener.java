/*
 * Handles taps on rows of the coupon list. Section-header rows are ignored, and a tapped coupon
 * row launches the action string of the coupon card bound to that row.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.personalcenter.tickets.ui.widgets.CouponItemView;
import com.baidu.searchbox.util.Utility;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final TicketCouponActivity.CouponListFragment adapter;

    CouponItemClickListener(TicketCouponActivity.CouponListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row id, cast to int, is looked up among the adapter's header positions. Header rows
        // carry no coupon, so the tap is dropped.
        if (adapter.adapter.getHeaderPositions().containsKey((int) id)) {
            return;
        }
        if (view instanceof CouponItemView) {
            CouponCard data = ((CouponItemView) view).getCouponItemData();
            String action = data.getAction();
            // Cards without an action do nothing when tapped.
            if (action != null) {
                Utility.invokeAction(adapter.mContext, action);
            }
        }
    }
}
