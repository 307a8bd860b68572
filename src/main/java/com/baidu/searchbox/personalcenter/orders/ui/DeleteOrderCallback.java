/*
 * Handles the result of an order delete request made under one filter. On success it calls
 * removeOrder on the cache for each of the list types 0, 1 and 2 with that filter. On failure it
 * shows a fixed message in the activity's shared toast.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import com.baidu.searchbox.R;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataCache;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;

/**
 * Responds to successful or failed order deletion requests.
 */
class DeleteOrderCallback implements OrderDataManager.DeleteListener {
    final OrderCenterActivity activity;
    final String filter;

    DeleteOrderCallback(OrderCenterActivity activity, String filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onDeleteSuccess() {
        OrderDataCache.getInstance().removeOrder(0, filter);
        OrderDataCache.getInstance().removeOrder(1, filter);
        OrderDataCache.getInstance().removeOrder(2, filter);
    }

    @Override
    public void onDeleteFailure(String errMsg) {
        // The errMsg passed in is not shown; every failure uses the same resource string.
        String msg = activity.getResources().getString(R.string.new_order_center_delete_fail);
        activity.toast.setText(msg);
        activity.toast.show();
    }
}
