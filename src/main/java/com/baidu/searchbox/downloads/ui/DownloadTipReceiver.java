/*
 * Turns download broadcasts into tips through the DownloadTipManager it is given: a BEGIN action
 * shows the start hint, and a COMPLETE action reads the category, download id and file name extras
 * and passes them on. Any other action falls through with no effect.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadTipReceiver extends BroadcastReceiver {
    DownloadTipReceiver(DownloadTipManager mgr) {
        tipManager = mgr;
    }

    final DownloadTipManager tipManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action != null) {
            if ("com.baidu.searchbox.download.BEGIN".equals(action)) {
                tipManager.showStartHint();
            } else if ("com.baidu.searchbox.download.COMPLETE".equals(action)) {
                // Missing extras fall back to -1, -1 and null and are passed on unchanged to
                // showFinishTip.
                int category = intent.getIntExtra("category_key", -1);
                long id = intent.getLongExtra("downloadid_key", -1L);
                String file = intent.getStringExtra("filename_key");

                // The arguments go in id, category, file order, not the order in which the extras
                // were read above.
                tipManager.showFinishTip(id, category, file);
            }
        }
    }
}
