/*
 * Shows the fixed operation-error text as a short toast using the application context, so no
 * activity is needed; SubscribeCallback posts it to the UI thread when a request fails.
 */
package com.baidu.searchbox.launcher;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ErrorToastRunnable implements Runnable {
    final SubscribeCallback parent;

    ErrorToastRunnable(SubscribeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), R.string.xsearch_op_error_text, Toast.LENGTH_SHORT).show();
    }
}
