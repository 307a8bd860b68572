/*
 * Supplies the coupon tab's tip count from the stored coupon-new value in the coupon and card
 * preferences, and never supplies text.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.personalcenter.tickets.newtips.CouponCardPrefs;

/**
 * 我的红包tab上的红点图标数据源
 * 
 */
final class MyCouponSourceProvider implements NewTipsSourceProvider {

    @Override
    public String getText() {
        // 我的红包tab下的new或者数量都不显示
        return null;
    }

    @Override
    public int getCount() {
        return CouponCardPrefs.getCouponNew();
    }
}
