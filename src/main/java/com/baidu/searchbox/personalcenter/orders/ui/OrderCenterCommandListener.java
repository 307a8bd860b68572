/*
 * Invokes the command returned by getPayAtShopCommand on each tap, with no emptiness or
 * availability check before the call.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class OrderCenterCommandListener implements View.OnClickListener {
    final OrderCenterActivity activity;

    OrderCenterCommandListener(OrderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.invokeCommand(activity, activity.getPayAtShopCommand());
    }
}
