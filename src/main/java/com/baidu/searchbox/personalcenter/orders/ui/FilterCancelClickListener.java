/*
 * Closes the order filter screen without applying it. The result is set to RESULT_CANCELED before
 * finish, so the caller receives the cancellation when the activity closes.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.app.Activity;
import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {

    final OrderFilterActivity activity;

    FilterCancelClickListener(OrderFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
