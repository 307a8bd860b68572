/*
 * Links one filter option to OrderFilterActivity. A click passes the TextView stored at
 * construction, not the clicked view, to selectItem, so each option needs its own listener
 * instance.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;
import android.widget.TextView;

class FilterOptionClickListener implements View.OnClickListener {

    final OrderFilterActivity activity;
    final TextView textView;

    FilterOptionClickListener(OrderFilterActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        activity.selectItem(textView);
    }
}
