/*
 * Dialog button listener that tells the owning panel to cancel the pending recommendation,
 * whatever button or dialog fired it.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
        final NSNavigationPanel panel;

        CancelDialogListener(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.panel.cancelRecommend();
        }
}
