/*
 * Forwards a click on the settings button to the dialog's listener, if one is set, and then always
 * dismisses the dialog. The listener therefore runs while the dialog is still showing.
 */
package com.baidu.android.ext.widget.dialog;

import android.view.View;

class NotificationsSetClickListener implements View.OnClickListener {
    final NotificationsDialog dialog;

    NotificationsSetClickListener(NotificationsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog.clickListener != null) {
            this.dialog.clickListener.onClick(v);
        }
        this.dialog.dismiss();
    }
}
