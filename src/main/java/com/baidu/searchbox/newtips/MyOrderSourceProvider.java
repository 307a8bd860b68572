/*
 * Turns the order data manager's yes or no new-tips flag into a count of 1 or 0, so the order tab
 * can show a marker, and never supplies text.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;

/**
 * "我的订单"tab上的提示图标数据源
 * 
 */
final class MyOrderSourceProvider implements NewTipsSourceProvider {

    @Override
    public String getText() {
        // 我的订单tab下的new
        return null;
    }

    @Override
    public int getCount() {
        // 个人中心：是否展示订单New标示，true：展示 false：不展示
        boolean on = OrderDataManager.getInstance().hasNewTips();
        return on ? 1 : 0;
    }

}
