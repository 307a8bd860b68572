/*
 * Shows a short toast confirming a report, using the context of the UserLayerView reached through
 * its ReportResultCallback.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.Toast;

import com.baidu.searchbox.R;

class ReportSuccessToast implements Runnable {
    final ReportResultCallback callback;

    ReportSuccessToast(ReportResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.userLayerView.getContext(), R.string.liveshow_report_success,
                Toast.LENGTH_SHORT).show();
    }
}
