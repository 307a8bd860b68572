/*
 * Runnable, posted on the UI thread when clearing search history fails, that records statistics
 * event 010709 and then shows the error tip string as a short toast through the application
 * context.
 */
package com.baidu.searchbox.search;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class ClearHistoryErrorToast implements Runnable {

    final SearchHistoryClearCallback owner;

    ClearHistoryErrorToast(SearchHistoryClearCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "010709");
        Toast.makeText(AppRuntime.getAppContext(), AppRuntime.getAppContext().getText(R.string.history_all_deleter_error_tip), Toast.LENGTH_SHORT).show();
    }
}
