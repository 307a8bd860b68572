/*
 * Receives a plugin invocation result and hands it to the UI thread as a ReportResultRunnable.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.util.Utility;

class InvokeResultListener implements InvokeListener {

    final BottomToolBarActivity activity;

    InvokeResultListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onExecute(String result) {
        // The result is returned unchanged right away, before the posted runnable has run.
        Utility.runOnUiThread(new ReportResultRunnable(this, result));
        return result;
    }
}
