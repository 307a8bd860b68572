/*
 * Runnable, posted on the UI thread after search history is cleared, that shows the finish message
 * as a short toast through the application context.
 */
package com.baidu.searchbox.search;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

class ClearHistoryFinishToast implements Runnable {

    final SearchHistoryClearCallback owner;

    ClearHistoryFinishToast(SearchHistoryClearCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(AppRuntime.getAppContext(), AppRuntime.getAppContext().getText(R.string.finish_clean_search_history),
                Toast.LENGTH_SHORT).show();
    }
}
