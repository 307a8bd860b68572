/*
 * Handles the apply button of the order filter screen: a click calls loginUser on the
 * OrderFilterActivity, then records statistics event "015616" with the application context.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FilterApplyClickListener implements View.OnClickListener {

    final OrderFilterActivity activity;

    FilterApplyClickListener(OrderFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginUser();
        StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "015616");
    }
}
