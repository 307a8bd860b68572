/*
 * Opens the filter screen for a result with request code 0 and logs a statistics event. The
 * activity's current filterCondition goes along so the screen can restore those selections.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class OpenFilterClickListener implements View.OnClickListener {
    final OrderCenterActivity activity;

    OpenFilterClickListener(OrderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderFilterActivity.class);
        intent.putExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION", activity.filterCondition);
        activity.startActivityForResult(intent, 0);
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "015615");
    }
}
