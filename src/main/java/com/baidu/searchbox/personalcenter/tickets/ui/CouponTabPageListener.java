/*
 * Reacts to the user switching between the coupon and ticket tabs. Selecting a page clears its
 * "new" marker in preferences, posts a new-tips source change, requests that page's list data and
 * logs a statistics event carrying the page index.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.searchbox.personalcenter.tickets.data.CouponDataManager;
import com.baidu.searchbox.personalcenter.tickets.data.TicketDataManager;
import com.baidu.searchbox.personalcenter.tickets.newtips.CouponCardPrefs;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class CouponTabPageListener implements BdPagerTabHost.OnPageChangeListener {

    final TicketCouponActivity activity;

    CouponTabPageListener(TicketCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is the ticket tab and page 0 the coupon tab, matching the order in which the
        // pager adapter creates its fragments.
        if (position == 1) {
            CouponCardPrefs.setCardNew("0");         //卡卷的tab为第一张卡
            ChangeSourceMessage.postSource(NewTipsSourceID.MyCard);
            // The fragment field is filled when the pager adapter creates the page. The last
            // argument is false here, unlike in the pull-to-refresh requests.
            TicketDataManager.getInstance().requestTicketData(null, activity.ticketFragment, false);
            StatisticsHelper.onEvent(activity.context, "015619", "1");
        } else if (position == 0) {
            CouponCardPrefs.setCouponNew("0");         //卡卷的tab为第0张卡
            ChangeSourceMessage.postSource(NewTipsSourceID.MyCoupon);
            CouponDataManager.getInstance().requestCoupons(null, activity.couponFragment, false);
            StatisticsHelper.onEvent(activity.context, "015619", "0");
        }
    }

}
