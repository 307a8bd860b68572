/*
 * Finishes PluginAlertActivity whenever the dialog this is set on is dismissed, however the
 * dismissal came about.
 */
package com.baidu.searchbox.plugins;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnDismissListener {

    final PluginAlertActivity activity;

    AlertDismissListener(PluginAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
