/*
 * Supplies the pages of the coupon and ticket pager. Page 0 builds a new coupon list fragment
 * sized with the activity's content height, and page 1 builds a new ticket list fragment. Each is
 * stored back on the activity so other listeners can reach it.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CouponPagerAdapter extends FragmentPagerAdapter {

    final TicketCouponActivity activity;

    CouponPagerAdapter(TicketCouponActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count follows the number of tabs in the activity's tab host, which keeps tabs
        // and pages in step.
        return activity.tabHost.getTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                // Storing the fragment on the activity is what lets the page-change listener
                // request data for this page.
                activity.couponFragment = TicketCouponActivity.CouponListFragment.newInstance(activity.contentHeight);
                fragment = activity.couponFragment;
                break;
            case 1:
                activity.ticketFragment = new TicketCouponActivity.TicketListFragment();
                fragment = activity.ticketFragment;
                break;
        }

        return fragment;
    }
}
