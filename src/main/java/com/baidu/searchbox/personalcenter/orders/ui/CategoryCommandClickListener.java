/*
 * Runs the order list's error command on a tap, but only if the command is non-empty and reported
 * available; otherwise the tap does nothing.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.util.Utility;

/**
 * Click listener that invokes the order list's command when it is available.
 */
class CategoryCommandClickListener implements View.OnClickListener {
    final OrderCenterActivity.OrderListFragment category;

    CategoryCommandClickListener(OrderCenterActivity.OrderListFragment category) {
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The command is read on each click, so one set after the listener was attached is still
        // used.
        String command = category.orderList.getErrorCommand();
        if (!TextUtils.isEmpty(command) && Utility.isCommandAvaliable(category.mContext, command)) {
            Utility.invokeCommand(category.mContext, command);
        }
    }
}
