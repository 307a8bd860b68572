/*
 * Restores the default filter choices by handing each click to selectDefaults on the
 * OrderFilterActivity given at construction.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;

class FilterResetClickListener implements View.OnClickListener {

    final OrderFilterActivity activity;

    FilterResetClickListener(OrderFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectDefaults();
    }
}
