/*
 * Hides the download tip's content view and detaches the toast root through the tip manager. When
 * the content view is null, nothing happens, not even the removal.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

import com.baidu.android.common.logging.Log;

class TipHideRunnable implements Runnable {

    TipHideRunnable(DownloadTipManager t) {
        tipManager = t;
    }

    final DownloadTipManager tipManager;

    public void run() {
        if (tipManager.contentView != null) {
            if (DownloadTipManager.DEBUG) {
                Log.d("DownloadTipManager", "mytip runnable run remove self");
            }
            tipManager.contentView.setVisibility(View.GONE);
            tipManager.removeViewSafely(tipManager.toastRoot);
        }
    }
}
