/*
 * Forwards clicks on any view it is attached to into the coupon list fragment, passing only the
 * clicked view's id to handleClick.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;

class CouponClickListener implements View.OnClickListener {

    final TicketCouponActivity.CouponListFragment adapter;

    CouponClickListener(TicketCouponActivity.CouponListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handleClick(v.getId());
    }

}
