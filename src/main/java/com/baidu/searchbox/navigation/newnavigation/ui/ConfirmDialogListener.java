/*
 * Dialog button listener that makes the owning panel accept the pending recommendation, whatever
 * button or dialog fired it.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
        final NSNavigationPanel panel;

        ConfirmDialogListener(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.panel.acceptRecommend();
        }
}
