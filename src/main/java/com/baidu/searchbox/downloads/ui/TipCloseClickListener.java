/*
 * Close-button handler that cancels the hint-hide task posted through the view and immediately
 * runs the manager's toast-hide task instead.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class TipCloseClickListener implements View.OnClickListener {

    TipCloseClickListener(DownloadTipManager t) {
        tipManager = t;
    }

    final DownloadTipManager tipManager;

    public void onClick(final View v) {
        // remove the tasks.
        v.removeCallbacks(tipManager.hideHintTask);

        tipManager.hideToastTask.run();
    }
}
