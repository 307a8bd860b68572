/*
 * Turns list pulls into order list requests for one fragment, which also receives the results.
 * Pulling down asks for the first page with a null anchor, using the fragment's mCategory and
 * filter. Pulling up asks for the page after the last loaded order.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.widget.ListView;

import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;

class OrderPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OrderCenterActivity.OrderListFragment category;

    OrderPullRefreshListener(OrderCenterActivity.OrderListFragment category) {
        this.category = category;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        OrderDataManager.getInstance().requestOrderList(null, category.mCategory, category.filter, category);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // load more
        OrderItem lastOrderItem = null;
        ArrayList<OrderItem> orders = category.orderList.getOrders();
        // With no orders loaded, a pull up sends no request; the list type here comes from
        // orderList rather than mCategory.
        if (orders != null && orders.size() > 0) {
            int category = this.category.orderList.getListType();
            lastOrderItem = orders.get(orders.size() - 1);

            OrderDataManager.getInstance().requestOrderList(lastOrderItem, category, this.category.filter,
                    this.category);
        }
    }
}
