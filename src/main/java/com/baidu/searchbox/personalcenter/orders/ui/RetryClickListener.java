/*
 * Retries loading a fragment's order list. The container's loading view is hidden and shown again,
 * then the first page is requested with a null anchor for the fragment's mCategory and filter,
 * with the fragment as listener.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;

import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;

class RetryClickListener implements View.OnClickListener {
    final OrderCenterActivity.OrderListFragment category;

    RetryClickListener(OrderCenterActivity.OrderListFragment category) {
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        LoadingHelper.hideLoading(category.container);
        LoadingHelper.showLoading(category.mContext, category.container);
        OrderDataManager.getInstance().requestOrderList(null, category.mCategory, category.filter,
                category);
    }
}
