/*
 * Drives refreshes of the coupon list. Pulling down asks the data manager for coupons from the
 * start, and pulling up asks for those after the last loaded coupon. The fragment is passed along
 * as the receiver of the result.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.widget.ListView;

import com.baidu.searchbox.personalcenter.tickets.data.CouponDataManager;
import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

import java.util.List;

class CouponPullDownListener implements com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase.OnRefreshListener<ListView>  {

    final TicketCouponActivity.CouponListFragment adapter;

    CouponPullDownListener(TicketCouponActivity.CouponListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A null anchor requests from the beginning. The last argument is true for both pull
        // directions.
        CouponDataManager.getInstance().requestCoupons(null, adapter, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        List<CouponCard> coupons = adapter.couponList.getCouponCards();
        // With no coupons loaded there is no anchor to page from, so a pull-up sends no request.
        if (coupons != null && coupons.size() > 0) {
            CouponCard last = coupons.get(coupons.size() - 1);
            CouponDataManager.getInstance().requestCoupons(last, adapter, true);
        }
    }
}
